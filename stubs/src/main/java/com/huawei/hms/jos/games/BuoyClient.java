// Stand-in for the HMS floating buoy: keeps whether it is shown.
package com.huawei.hms.jos.games;

public class BuoyClient {
    public boolean shown;

    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
