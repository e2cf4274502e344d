/*
 * Static helpers. log writes to android.util.Log at info level, while d and logDebug both write at
 * debug level. The rest are orientation, device-type, clock and confirm-dialog helpers that read
 * only what they are given.
 */
package app.config;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * Logging and small device helpers.
 */
public class SdkLog {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static boolean isPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The device kind from the configuration's UI mode type, e.g. 1 for a phone or tablet, 4 for
     * a television.
     */
    public static int getPlatformType(Context context) {
        // The mask keeps only the type bits of uiMode and drops the night-mode bits, so a phone in
        // dark mode still gives 1.
        return context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }

    public static long getNowMillis() {
        return System.currentTimeMillis();
    }

    public static void showConfirmDialog(Activity activity, String message, String yes, String no, Runnable onYes) {
        // setCancelable(false) means back or an outside tap cannot close the dialog; only the
        // buttons do, and only the yes button runs onYes.
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("温馨提示").setMessage(message)
                .setPositiveButton(yes, (dialog, which) -> onYes.run())
                .setNegativeButton(no, (dialog, which) -> dialog.dismiss())
                .create().show();
    }
}
