// Stand-in for the ads SDK entry point: keeps whether it was initialised.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    public static boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
