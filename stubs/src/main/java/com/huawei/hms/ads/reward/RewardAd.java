// Stand-in for the ads SDK's reward ad: a load succeeds unless a caller set loadError; show()
// opens the ad, grants the reward and closes it. Callbacks run on the main looper.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdParam;

public class RewardAd {
    public static int loadError;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam param, RewardAdLoadListener listener) {
        int error = loadError;
        handler.post(() -> {
            loaded = error == 0;
            if (loaded) {
                listener.onRewardedLoaded();
            } else {
                listener.onRewardAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        loaded = false;
        handler.post(listener::onRewardAdOpened);
        handler.post(() -> listener.onRewarded(new Reward()));
        handler.post(listener::onRewardAdClosed);
    }
}
