/*
 * Holds the Application and the latest activity in static fields. initApplication must run before
 * getApplication or getAppVersion is used, since both read the application field.
 */
package app.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;

/**
 * Keeps the application and the current activity.
 */
public class SdkHelper {

    private static Application application;
    private static Activity activity;

    public static void initApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static void init(Activity current) {
        activity = current;
    }

    public static void onResume(Activity current) {
        activity = current;
    }

    /**
     * onPause also records the activity, so the field holds whichever activity last passed through
     * init, onResume or onPause.
     */
    public static void onPause(Activity current) {
        activity = current;
    }

    public static void onDestroy(Activity current) {
        // Cleared only when the destroyed activity is the stored one, so destroying an older
        // activity leaves a newer one in place.
        if (activity == current) {
            activity = null;
        }
    }

    /**
     * The app's version name, sent as appVersion.
     */
    public static String getAppVersion() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
