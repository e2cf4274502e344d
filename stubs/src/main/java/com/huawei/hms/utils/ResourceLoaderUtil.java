// Stand-in for the HMS resource helper: keeps the context it is given.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    static Context context;

    public static void setmContext(Context ctx) {
        context = ctx;
    }
}
