/*
 * Handles the button of the dialog built by HuaweiSdkImpl.showMessageDialog. It closes the dialog,
 * clears the shared field and retries Huawei init half a second later through InitRetryTask.
 */
package app.config;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final HuaweiSdkImpl owner;
    final Activity activity;

    ExitDialogListener(HuaweiSdkImpl owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.dialog.dismiss();
        // Clearing the field lets showMessageDialog build a new dialog if the retried init fails
        // again.
        owner.dialog = null;
        new Handler(Looper.getMainLooper()).postDelayed(new InitRetryTask(this), 500);
    }
}
