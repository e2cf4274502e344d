/*
 * Shows a dialog that neither back nor an outside tap can close. The only way out is one of its
 * two buttons, so the callback gets exactly one result from the user's choice.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.app.AlertDialog;

import app.config.ConsentCallback;

/**
 * The privacy consent dialog: agreeing gives 0, refusing gives 1.
 */
public class ConsentDialog {

    public static void show(Activity activity, boolean portrait, ConsentCallback callback) {
        new AlertDialog.Builder(activity).setCancelable(false).setTitle("用户协议与隐私政策")
                .setMessage("请阅读并同意《用户协议》和《隐私政策》，同意后才能进入游戏。")
                .setPositiveButton("同意", (dialog, which) -> callback.onComplete(0))
                .setNegativeButton("拒绝", (dialog, which) -> callback.onComplete(1))
                .create().show();
    }
}
