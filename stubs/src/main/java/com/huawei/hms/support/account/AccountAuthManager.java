// Stand-in for the HMS account entry point. It holds the signed-in account: the openId in the
// system property hms.openId, or the one a caller sets.
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    private static AuthAccount account;

    static {
        setAccount(System.getProperty("hms.openId"));
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService();
    }

    public static void setAccount(String openId) {
        account = openId == null ? null : new AuthAccount(openId, "union_" + openId);
    }

    public static AuthAccount getAccount() {
        return account;
    }
}
