// Stand-in for the ads SDK's interstitial ad: a load succeeds unless a caller set loadError;
// show() opens, shows and closes the ad. Callbacks run on the main looper.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public static int loadError;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam param) {
        int error = loadError;
        handler.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity) {
        loaded = false;
        handler.post(listener::onAdOpened);
        handler.post(listener::onAdImpression);
        handler.post(listener::onAdClosed);
    }
}
