// Stand-in for the LitePal ORM (not served here): the Application that keeps its context for the
// ORM (org.litepal.crud.DataSupport).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
    }

    public static Context getContext() {
        return sContext;
    }
}
