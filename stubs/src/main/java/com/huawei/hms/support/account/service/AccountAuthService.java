// Stand-in for the HMS account service: silent sign-in answers the account that the stand-in was
// given (system property hms.openId, or AccountAuthManager.setAccount), else fails with an ApiException.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.account.SIGN_IN";

    public Task<AuthAccount> silentSignIn() {
        AuthAccount account = AccountAuthManager.getAccount();
        if (account == null) {
            return Task.forException(new ApiException(new Status(2002)));
        }
        return Task.forResult(account);
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }
}
