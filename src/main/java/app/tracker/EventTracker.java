package app.tracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import app.config.CounterStore;
import app.config.ManifestConfig;
import app.helper.AppHelper;

/**
 * Sends each event with its value and the app key to the log endpoint (hzp5), off the main
 * thread; with no endpoint nothing is sent.
 */
public class EventTracker {

    public static void trackAppCreate(Application application) {
        trackEvent(application, "appcreate", "");
    }

    public static void trackLaunch(Activity activity) {
        trackEvent(activity, "launch", "");
    }

    public static void trackCreate(Activity activity) {
        trackEvent(activity, "create", "");
    }

    public static void trackPause(Activity activity) {
        trackEvent(activity, "pause", "");
    }

    public static void trackResume(Activity activity) {
        trackEvent(activity, "resume", "");
    }

    public static void trackEvent(Context context, String name, String value) {
        String endpoint = ManifestConfig.getLogEndpoint();
        if (TextUtils.isEmpty(endpoint)) {
            return;
        }
        CounterStore.post(endpoint, CounterStore.json("name", name, "value", value, "appKey", AppHelper.getAppKey()), null);
    }
}
