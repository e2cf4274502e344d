// Stand-in for an HMS game player, made from the signed-in account.
package com.huawei.hms.jos.games.player;

import com.huawei.hms.support.account.result.AuthAccount;

public class Player {
    private final AuthAccount account;

    public Player(AuthAccount account) {
        this.account = account;
    }

    public String getOpenId() {
        return account.getOpenId();
    }
}
