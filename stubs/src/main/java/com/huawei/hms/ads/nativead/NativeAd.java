// Stand-in for a loaded native ad of the ads SDK: a title, three images and a creative type
// (creativeType, 2 unless a caller sets another); it reports impressions and clicks to the
// loader's listener.
package com.huawei.hms.ads.nativead;

import android.graphics.Color;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.Image;

import java.util.Arrays;
import java.util.List;

public class NativeAd {
    public static int creativeType = 2;
    private final String unitId;
    private final int type = creativeType;
    final AdListener listener;

    NativeAd(String unitId, AdListener listener) {
        this.unitId = unitId;
        this.listener = listener;
    }

    public int getCreativeType() {
        return type;
    }

    public String getTitle() {
        return "广告 " + unitId;
    }

    public List<Image> getImages() {
        return Arrays.asList(new Image(Color.rgb(0, 120, 60)), new Image(Color.rgb(120, 0, 120)), new Image(Color.rgb(0, 80, 160)));
    }

    public void destroy() {
        // a stand-in ad holds nothing to release
    }

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
