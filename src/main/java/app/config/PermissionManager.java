package app.config;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;

import app.helper.AppHelper;

/**
 * Requests the permissions not yet granted with code AppHelper.PERMISSION_REQUEST_CODE; the result
 * comes back through onRequestPermissionsResult. With all granted already, the callback runs at
 * once.
 */
public class PermissionManager {

    public static void requestPermissions(Activity activity, String[] permissions, Runnable callback) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.run();
            return;
        }
        activity.requestPermissions(missing.toArray(new String[0]), AppHelper.PERMISSION_REQUEST_CODE);
    }
}
