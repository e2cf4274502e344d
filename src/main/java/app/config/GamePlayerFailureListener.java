/*
 * Handles a failed getGamePlayer task. For an ApiException with status 7400 or 7018 it retries
 * initHuaweiSdk after one second through GamePlayerRetryTask. Any other status completes login
 * with the openId taken from the signed-in account.
 */
package app.config;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;

class GamePlayerFailureListener implements OnFailureListener {
    final HuaweiSdkImpl owner;
    final Activity activity;
    final String openId;

    GamePlayerFailureListener(HuaweiSdkImpl owner, Activity activity, String openId) {
        this.owner = owner;
        this.activity = activity;
        this.openId = openId;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            SdkLog.log(HuaweiSdkImpl.TAG, "getGamePlayer fail: code = " + apiException.getStatusCode());

            int statusCode = apiException.getStatusCode();
            // The nested checks reach onGamePlayerLogin only when the code is neither 7400 nor
            // 7018. For example, status 5 logs in at once, while 7018 schedules the retry. An
            // exception that is not an ApiException leads to neither.
            if (7400 != statusCode) {
                if (7018 != statusCode) {
                    this.owner.onGamePlayerLogin(this.openId);
                    return;
                }
            }
            new Handler(Looper.getMainLooper()).postDelayed(new GamePlayerRetryTask(this), 1000);
        }
    }
}
