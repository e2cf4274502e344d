// Stand-in for the ads SDK's banner: a view that shows its unit id once loaded. A load succeeds
// unless a caller set loadError; callbacks run on the main looper.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {
    public static int loadError;
    private final TextView label;
    private String adId;
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.rgb(0, 90, 160));
        addView(label);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        label.setMinimumHeight(size.height);
    }

    /**
     * The interval is ignored, so this stub loads only once per loadAd call, while the SDK's
     * banner reloads itself at that interval.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        int error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.onAdFailed(error);
                return;
            }
            label.setText("广告 " + adId);
            listener.onAdLoaded();
        });
    }
}
