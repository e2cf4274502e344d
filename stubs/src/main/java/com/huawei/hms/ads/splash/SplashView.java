// Stand-in for the ads SDK's splash view: a load succeeds unless a caller set loadError; the
// loaded splash shows its unit id for 3 s, then is dismissed. Callbacks run on the main looper.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;

public class SplashView extends TextView {
    public static int loadError;

    public SplashView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.rgb(200, 60, 0));
    }

    public void load(String adId, int orientation, AdParam param, SplashAdLoadListener listener) {
        int error = loadError;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (error != 0) {
                listener.onAdFailedToLoad(error);
                return;
            }
            setText("开屏广告 " + adId);
            listener.onAdLoaded();
            handler.postDelayed(listener::onAdDismissed, 3000);
        });
    }

    public static class SplashAdLoadListener {
        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }
}
