// Stand-in for the HMS update client: the check answers updateResult (no update unless a caller
// sets one) on the main looper; the update dialog is a plain AlertDialog.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    public static Intent updateResult = new Intent().putExtra("status", 3);

    public void checkAppUpdate(Context context, CheckUpdateCallBack callback) {
        Intent result = updateResult;
        new Handler(Looper.getMainLooper()).post(() -> callback.onUpdateInfo(result));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context).setTitle("版本更新").setMessage("发现新版本").setPositiveButton("更新", null).show();
    }
}
