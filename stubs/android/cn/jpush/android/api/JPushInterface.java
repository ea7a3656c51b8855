// Stand-in for the JPush push SDK (not served here): the app only initialises it and reports its
// lifecycle, so every call is a no-op.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
