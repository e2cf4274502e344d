/*
 * Loads native ads through one of several loaders and shows them as a banner inside a
 * caller-supplied FrameLayout. load stores the activity and container, builds the loader list
 * once, picks a loader by weight and requests an ad. The shared loadedListener then keeps the ad
 * and calls showAd, which sizes the container, builds a view for the creative type and wires the
 * close button. All state is static, so every call and callback shares one current ad, container,
 * loader and fail count. A show, a failure or a non-refresh clear pushes
 * HuaweiSdkImpl.bannerRetryTime into the future, while clicks and the close button reset it to -1
 * after a delay.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.Random;

import app.config.CounterStore;
import app.config.HuaweiSdkImpl;
import app.config.SdkLog;
import app.helper.AppHelper;
import app.res.DrawableIds;

public class BannerAdManager {
    /**
     * Width-to-height ratio used by applyAspectRatio; it is public, so other code can change it
     * before the next show.
     */
    public static float aspectRatio = 6f;
    private static NativeAdLoader loader;
    /**
     * The ad on screen; onNativeAdLoaded destroys it before replacing it, and clearAd destroys and
     * nulls it.
     */
    private static NativeAd nativeAd;
    private static Activity activity;
    private static FrameLayout container;
    /**
     * Consecutive failures; a load or an impression resets it to 0, and onAdFailed stops adding
     * cooldowns once it reaches 10.
     */
    private static int failCount = 0;
    private static ArrayList<NativeAdLoader> loaders;
    /**
     * Index of loader within loaders, kept in step with it by loadLoaders and pickLoader.
     */
    private static int loaderIndex = -1;

    /**
     * Maps creative type codes to view builders: paired codes share a builder, 11 reuses the 103
     * layout, and any unknown code falls back to the default view.
     */
    private static View createAdView(Activity act, NativeAd ad, ViewGroup parent) {
        int type = ad.getCreativeType();
        SdkLog.d("duckSDKImpl-BannerAd", "banner create type = " + type);
        if (type == 2 || type == 102) return BannerAdViews.createDefaultView(ad, parent);
        if (type == 3 || type == 6) return BannerAdViews.createType3View(ad, parent);
        if (type == 103 || type == 106) return BannerAdViews.createType103View(ad, parent);
        if (type == 11) return BannerAdViews.createType103View(ad, parent);
        if (type == 7 || type == 107) return BannerAdViews.createType7View(ad, parent);
        if (type == 8 || type == 108) return BannerAdViews.createType8View(ad, parent);
        return BannerAdViews.createDefaultView(ad, parent);
    }

    /**
     * Stores an absolute deadline in milliseconds, now plus delay.
     */
    private static void setCooldown(long delay) {
        HuaweiSdkImpl.bannerRetryTime = System.currentTimeMillis() + delay;
    }

    /**
     * Views are removed before the ad is destroyed; with autoRefresh the deadline becomes -1
     * instead of a future time, otherwise the next ad waits the banner interval from now.
     */
    private static void clearAd(boolean autoRefresh) {
        if (container != null) container.removeAllViews();
        if (autoRefresh) HuaweiSdkImpl.bannerRetryTime = -1;
        else setCooldown(getNextAdDelay());
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    /**
     * One loader per configured unit id, all sharing one configuration and the two static
     * listeners, so results from any loader reach the same show path.
     */
    public static void loadLoaders(Activity act, boolean portrait) {
        if (!isEnabled()) return;
        // Built once; later calls return before the custom loader could be added again.
        if (loaders != null) return;
        // Video creatives start muted.
        VideoConfiguration vc = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        // Ad-choices position 2 and multiple images are requested for every loader built below.
        NativeAdConfiguration cfg = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setRequestMultiImages(true)
                .setVideoConfiguration(vc)
                .build();
        // Kept so loadedListener can pass an activity to showAd when a result arrives later.
        activity = act;
        loaders = new ArrayList<>();
        String[] unitIds = CounterStore.getBannerAdUnitIds();
        for (int i = 0; i < unitIds.length; i++) {
            NativeAdLoader.Builder b = new NativeAdLoader.Builder(act, unitIds[i]);
            b.setNativeAdOptions(cfg);
            b.setNativeAdLoadedListener(loadedListener);
            b.setAdListener(adListener);
            NativeAdLoader l = b.build();
            loaders.add(l);
        }
        // An extra unit id, when present, becomes the preselected loader.
        String customId = AppHelper.getVersionName();
        if (!TextUtils.isEmpty(customId)) {
            NativeAdLoader.Builder b = new NativeAdLoader.Builder(act, customId);
            b.setNativeAdOptions(cfg);
            b.setNativeAdLoadedListener(loadedListener);
            b.setAdListener(adListener);
            NativeAdLoader l = b.build();
            loaders.add(l);
            loader = l;
            // The custom loader is always the last entry, so its index is size minus one.
            loaderIndex = loaders.size() - 1;
        }
    }

    /**
     * Posting to the main looper runs clearAd on the UI thread after ms milliseconds, whichever
     * thread the callback came from.
     */
    private static void scheduleClear(long ms, boolean autoRefresh) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAd(autoRefresh);
            }
        }, ms);
    }

    /**
     * Destroys any previous ad before keeping the new one, resets failures and shows it with the
     * last stored activity.
     */
    static final NativeAd.NativeAdLoadedListener loadedListener = new NativeAd.NativeAdLoadedListener() {
        @Override
        public void onNativeAdLoaded(NativeAd ad) {
            SdkLog.d("duckSDKImpl-BannerAd", "bannerAd loaded 0");
            if (nativeAd != null) nativeAd.destroy();
            nativeAd = ad;
            failCount = 0;
            showAd(activity);
        }
    };

    static final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            SdkLog.d("duckSDKImpl-BannerAd", "bannerAd click");
            // A click clears the banner after the configured delay with autoRefresh, so no
            // cooldown follows.
            scheduleClear(CounterStore.getClickCloseDelay(), true);
        }

        @Override
        public void onAdClosed() {
            SdkLog.d("duckSDKImpl-BannerAd", "bannerAd close");
        }

        @Override
        public void onAdFailed(int errorCode) {
            SdkLog.d("duckSDKImpl-BannerAd", "bannerAd display fail: " + errorCode);
            // Failures 1 through 10 each push the deadline 15 s out; from the eleventh on,
            // failures leave it untouched.
            if (failCount >= 10) return;
            setCooldown(15000);
            failCount++;
        }

        @Override
        public void onAdImpression() {
            SdkLog.d("duckSDKImpl-BannerAd", "bannerAd display");
            failCount = 0;
        }
    };

    public static void load(Activity act, FrameLayout frame, boolean portrait) {
        if (!isEnabled()) return;
        // Activity and container are stored before the asynchronous load so showAd has them when
        // the listener fires.
        activity = act;
        container = frame;
        // Must run before pickLoader, which reads loaders.size().
        loadLoaders(act, portrait);
        pickLoader();
        // loadAd uses whatever loader is currently selected, which may be the preselected custom
        // loader or one from an earlier call; with none there is nothing to load.
        if (loader == null) return;
        loader.loadAd(new AdParam.Builder().build());
    }

    // Picks a loader by comparing a random roll against the configured cumulative weights;
    // falls back to the last loader when no weight matches.
    private static void pickLoader() {
        // While a rating prompt is due, selection is skipped and the previous loader stays
        // selected.
        if (AppHelper.shouldShowRate()) return;
        if (!isEnabled()) return;
        int selectedIndex = -1;
        try {
            // Weights are cumulative thresholds over 0..99; with weights {30, 70, 100} a roll of
            // 50 fails 30 and passes 70, giving index 1.
            int roll = new Random().nextInt(100);
            int[] rates = CounterStore.getBannerAdWeights();
            for (int i = 0; i < rates.length; i++) {
                if (roll < rates[i]) {
                    selectedIndex = i;
                    break;
                }
            }
            // A null list throws inside the try and is caught, leaving the previous loader
            // selected.
            int total = loaders.size();
            if (total == 0) return;
            // Out-of-range or unmatched rolls fall back to the last loader, which is the custom
            // loader when one was added.
            if (selectedIndex < 0 || selectedIndex >= total) selectedIndex = total - 1;
            loader = loaders.get(selectedIndex);
            loaderIndex = selectedIndex;
        } catch (Exception e) {
        }
    }

    /**
     * Height comes from the current width in the layout params: a width of 1080 with ratio 6 and
     * scale 1 gives 180, and scale 0.5 gives 90.
     */
    private static void applyAspectRatio(FrameLayout frame) {
        float scale = CounterStore.getBannerHeightScale();
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        params.height = (int) (params.width / aspectRatio * scale);
        frame.setLayoutParams(params);
    }

    private static void showAd(Activity act) {
        if (nativeAd == null) return;
        // The cooldown starts at show time, so the next banner waits the full interval from now.
        setCooldown(getNextAdDelay());
        activity = act;
        // Old views are removed before resizing so only the new ad is in the container.
        container.removeAllViews();
        applyAspectRatio(container);
        View adView = createAdView(act, nativeAd, container);
        if (adView != null) {
            FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(adView, matchParams);
            adView.setTag("noclick");
            // Looked up across the whole container, so every view builder must include a view with
            // this id.
            View closeBtn = container.findViewById(DrawableIds.bannerCloseButton);
            sizeToScreen(act, closeBtn);
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing clears after 500 ms with autoRefresh, leaving no cooldown.
                    scheduleClear(500, true);
                }
            });
        }
    }

    private static long getNextAdDelay() {
        return CounterStore.getBannerAdInterval();
    }

    /**
     * Banners are enabled when a custom unit id exists or at least one configured unit id does.
     */
    public static boolean isEnabled() {
        // A custom unit id alone enables banners, even with no configured unit ids. Unlike the
        // icon check, there is no enable flag.
        if (!TextUtils.isEmpty(AppHelper.getVersionName())) return true;
        String[] unitIds = CounterStore.getBannerAdUnitIds();
        return unitIds != null && unitIds.length > 0;
    }

    /**
     * Converts the configured close-button size from dp to pixels: 24 dp at density 3 becomes 72
     * px, applied to both width and height.
     */
    private static void sizeToScreen(Activity ctx, View child) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        if (wm != null) wm.getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int sizeDp = CounterStore.getCloseButtonSize();
        ViewGroup.LayoutParams params = child.getLayoutParams();
        params.height = params.width = (int) (sizeDp * density);
        child.setLayoutParams(params);
    }
}
