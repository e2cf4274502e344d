/*
 * A single preloaded ad lives in a static field shared by the static loading side and the activity
 * instance. setPortrait stores the orientation and starts a load, and the loaded listener
 * overwrites readyAd, so only the newest ad is kept. onCreate takes the ad and clears the field,
 * so each ad is shown at most once. close clears HuaweiSdkImpl.adShowing and preloads again before
 * finishing.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import app.config.HuaweiSdkImpl;
import app.helper.AppHelper;
import app.res.DrawableIds;
import app.res.ViewIds;

/**
 * The full-screen native ad. setPortrait keeps the orientation and preloads an ad for the native
 * unit id; the activity shows it with a close button, and closing preloads the next.
 */
public class NativeView extends Activity {
    private static boolean portrait = true;
    private static NativeAd readyAd;

    public static void setPortrait(Activity activity, boolean isPortrait) {
        portrait = isPortrait;
        preload(activity);
    }

    public static boolean isReady() {
        return readyAd != null;
    }

    private static void preload(Context context) {
        new NativeAdLoader.Builder(context, AppHelper.getVersionName())
                .setNativeAdLoadedListener(ad -> readyAd = ad)
                .build()
                .loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent's extra wins; the value stored by setPortrait is only the fallback.
        boolean isPortrait = getIntent().getBooleanExtra("isPortrait", portrait);
        setRequestedOrientation(isPortrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        NativeAd ad = readyAd;
        readyAd = null;
        // With nothing preloaded, the activity closes at once. That still clears the showing flag
        // and starts a new load.
        if (ad == null) {
            close();
            return;
        }
        View view = BannerAdViews.bind(ViewIds.VIEW_11, ad, new FrameLayout(this));
        setContentView(view);
        view.findViewById(DrawableIds.DRAWABLE_5).setOnClickListener(v -> close());
    }

    private void close() {
        HuaweiSdkImpl.adShowing = false;
        preload(this);
        finish();
    }
}
