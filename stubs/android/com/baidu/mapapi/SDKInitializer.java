// Stand-in for the Baidu Map SDK initialiser (not served here): no map view is used, so it is a no-op.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    public static void initialize(Context context) {
    }
}
