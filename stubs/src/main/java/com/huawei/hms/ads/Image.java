// Stand-in for an image of a native ad.
package com.huawei.hms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class Image {
    private final int color;

    public Image(int color) {
        this.color = color;
    }

    public Drawable getDrawable() {
        return new ColorDrawable(color);
    }
}
