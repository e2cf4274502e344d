// Stand-in for the HMS players client: answers the signed-in account as the player, or
// playerFailure when a caller set one.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;

public class PlayersClient {
    public static Exception playerFailure;

    public Task<Player> getGamePlayer() {
        if (playerFailure != null) {
            return Task.forException(playerFailure);
        }
        return Task.forResult(new Player(AccountAuthManager.getAccount()));
    }
}
