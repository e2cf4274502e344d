/*
 * Handles a failed silent sign-in. An ApiException falls back to the interactive sign-in activity,
 * whose result returns through onActivityResult under HUAWEI_LOGIN_REQUEST_CODE and is read by
 * handleLoginResult. Any other exception retries loginWithHuawei one second later through
 * LoginRetryTask.
 */
package app.config;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

class LoginFailureListener implements OnFailureListener {
    final HuaweiSdkImpl owner;
    final Activity activity;
    final AccountAuthParams params;

    LoginFailureListener(HuaweiSdkImpl owner, Activity activity, AccountAuthParams params) {
        this.owner = owner;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            SdkLog.log(HuaweiSdkImpl.TAG, "login fail 1: " + apiException.getStatusCode());
            // Reuses the params of the silent attempt, so the interactive sign-in asks for the
            // same ID and authorization-code options.
            AccountAuthService accountAuthService = AccountAuthManager.getService(this.activity, this.params);
            Intent signInIntent = accountAuthService.getSignInIntent();
            this.activity.startActivityForResult(signInIntent, HuaweiSdkImpl.HUAWEI_LOGIN_REQUEST_CODE);
        } else {
            SdkLog.log(HuaweiSdkImpl.TAG, "login fail 2");
            new Handler(Looper.getMainLooper()).postDelayed(new LoginRetryTask(this), 1000);
        }
    }
}
