// Stand-in for the ads SDK's native ad loader: a load succeeds unless a caller set loadError;
// callbacks run on the main looper.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {
    public static int loadError;
    private final String unitId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener listener;

    NativeAdLoader(Builder builder) {
        unitId = builder.unitId;
        loadedListener = builder.loadedListener;
        listener = builder.listener;
    }

    public void loadAd(AdParam param) {
        int error = loadError;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != 0) {
                listener.onAdFailed(error);
            } else {
                loadedListener.onNativeAdLoaded(new NativeAd(unitId, listener));
            }
        });
    }

    public static class Builder {
        final String unitId;
        NativeAd.NativeAdLoadedListener loadedListener;
        AdListener listener = new AdListener();

        public Builder(Context context, String unitId) {
            this.unitId = unitId;
        }

        /**
         * The options are dropped in this stub, while the SDK's loader applies them to each
         * request.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            listener = adListener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
