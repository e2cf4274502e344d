// Stand-in for the HMS sign-in result that the sign-in screen returns as JSON:
// {"status":{"statusCode":0},"account":{"openId":"...","unionId":"..."}}.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        status = new Status(root.getJSONObject("status").getInt("statusCode"));
        JSONObject acc = root.optJSONObject("account");
        if (acc != null) {
            account = new AuthAccount(acc.getString("openId"), acc.optString("unionId"));
        }
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
