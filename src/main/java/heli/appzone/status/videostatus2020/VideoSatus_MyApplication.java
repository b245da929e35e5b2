/*
 * Stores the application context in a static field during onCreate, so getAppContext returns null
 * until then and the context afterwards.
 */
package heli.appzone.status.videostatus2020;

import android.app.Application;
import android.content.Context;

public class VideoSatus_MyApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
