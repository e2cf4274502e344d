// Stand-in for the HMS game clients entry point.
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
    private static final BuoyClient BUOY = new BuoyClient();

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }

    public static BuoyClient getBuoyClient(Activity activity) {
        return BUOY;
    }
}
