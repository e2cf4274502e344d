/*
 * Loads native ads through one of several loaders and shows them as an icon inside a
 * caller-supplied FrameLayout. load stores the activity and container, builds loaders once, picks
 * one by weight and requests an ad; the shared loadedListener keeps the result and calls showAd,
 * which builds a view for the creative type and wires the close button. All state is static and
 * shared by every call and callback. Deadlines go to HuaweiSdkImpl.iconAdTime: a show, a failure
 * or a non-refresh clear pushes it forward, while clicks and the close button reset it to -1 after
 * a delay.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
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

public class IconAdManager {
    /**
     * The ad on screen; replaced in onNativeAdLoaded after the old one is destroyed, and nulled by
     * clearAd.
     */
    private static NativeAd nativeAd;
    private static Activity activity;
    private static FrameLayout container;
    /**
     * Consecutive failures, reset by a load or an impression; public, so other code can read or
     * reset it.
     */
    public static int failCount = 0;
    private static NativeAdLoader loader;
    private static ArrayList<NativeAdLoader> loaders;
    /**
     * Index of loader within loaders, updated by pickLoader together with loader.
     */
    private static int loaderIndex = -1;

    /**
     * Stores an absolute deadline in milliseconds, now plus delay.
     */
    private static void setCooldown(long delay) {
        HuaweiSdkImpl.iconAdTime = System.currentTimeMillis() + delay;
    }

    /**
     * Views are removed before the ad is destroyed. autoRefresh sets iconAdTime to -1; otherwise
     * the next ad waits the configured interval from now.
     */
    private static void clearAd(boolean autoRefresh) {
        if (container != null) container.removeAllViews();
        if (autoRefresh) HuaweiSdkImpl.iconAdTime = -1;
        else setCooldown(getNextAdDelay());
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    private static long getNextAdDelay() {
        return CounterStore.getIconAdInterval();
    }

    /**
     * Needs both the enable flag and at least one unit id; a null or empty id list disables icons.
     */
    public static boolean isEnabled() {
        if (!CounterStore.isIconAdEnabled()) return false;
        String[] unitIds = CounterStore.getIconAdUnitIds();
        return unitIds != null && unitIds.length > 0;
    }

    /**
     * Converts the configured close-button size from dp to pixels: 20 dp at density 2.5 becomes 50
     * px, for both width and height.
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

    /**
     * Paired creative codes share a builder, 11 reuses the 103 layout, and unknown codes fall back
     * to the default view.
     */
    private static View createAdView(Activity act, NativeAd ad, ViewGroup parent) {
        int type = ad.getCreativeType();
        SdkLog.d("duckSDKImpl-IconAd", "icon create type = " + type);
        if (type == 2 || type == 102) return IconAdViews.createDefaultView(ad, parent);
        if (type == 3 || type == 6) return IconAdViews.createType3View(ad, parent);
        if (type == 103 || type == 106) return IconAdViews.createType103View(ad, parent);
        if (type == 11) return IconAdViews.createType103View(ad, parent);
        if (type == 7 || type == 107) return IconAdViews.createType7View(ad, parent);
        if (type == 8 || type == 108) return IconAdViews.createType8View(ad, parent);
        return IconAdViews.createDefaultView(ad, parent);
    }

    private static void showAd(Activity act) {
        if (nativeAd == null) return;
        // The cooldown starts at show time, so the next icon waits the full interval from now.
        setCooldown(getNextAdDelay());
        activity = act;
        // Unlike the banner, the container keeps its own size; only its children are replaced.
        container.removeAllViews();
        View adView = createAdView(act, nativeAd, container);
        if (adView != null) {
            FrameLayout.LayoutParams matchParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            container.addView(adView, matchParams);
            adView.setTag("icon_noclick");
            // Looked up across the whole container, so every icon view builder must include a view
            // with this id.
            View closeBtn = container.findViewById(DrawableIds.iconCloseButton);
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

    public static void createLoaders(Activity act) {
        if (!isEnabled()) return;
        // Loaders are built once; later calls keep the existing list.
        if (loaders != null) return;
        VideoConfiguration vc = new VideoConfiguration.Builder()
                .setStartMuted(true)
                .build();
        // Video starts muted, ad-choices position 2 and multiple images apply to every loader.
        NativeAdConfiguration cfg = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2)
                .setRequestMultiImages(true)
                .setVideoConfiguration(vc)
                .build();
        activity = act;
        loaders = new ArrayList<>();
        String[] unitIds = CounterStore.getIconAdUnitIds();
        // The id list is non-empty here because isEnabled just checked it.
        for (int i = 0; i < unitIds.length; i++) {
            NativeAdLoader.Builder b = new NativeAdLoader.Builder(act, unitIds[i]);
            b.setNativeAdOptions(cfg);
            b.setNativeAdLoadedListener(loadedListener);
            b.setAdListener(adListener);
            NativeAdLoader l = b.build();
            loaders.add(l);
        }
    }

    /**
     * Runs clearAd on the UI thread after ms milliseconds, whichever thread called.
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
            SdkLog.d("duckSDKImpl-IconAd", "iconAd loaded 0");
            if (nativeAd != null) nativeAd.destroy();
            nativeAd = ad;
            failCount = 0;
            showAd(activity);
        }
    };

    static final AdListener adListener = new AdListener() {
        @Override
        public void onAdClicked() {
            SdkLog.d("duckSDKImpl-IconAd", "iconAd click");
            // A click clears the icon after the configured delay with autoRefresh, so no cooldown
            // follows.
            scheduleClear(CounterStore.getClickCloseDelay(), true);
        }

        @Override
        public void onAdClosed() {
            SdkLog.d("duckSDKImpl-IconAd", "iconAd close");
        }

        @Override
        public void onAdFailed(int errorCode) {
            SdkLog.d("duckSDKImpl-IconAd", "iconAd display fail = " + errorCode);
            // Failures 1 through 6 each push the deadline 10 s out; later failures leave it
            // untouched until a load or impression resets the count.
            if (failCount >= 6) return;
            setCooldown(10000);
            failCount++;
        }

        @Override
        public void onAdImpression() {
            SdkLog.d("duckSDKImpl-IconAd", "iconAd display");
            failCount = 0;
        }
    };

    public static void load(Activity act, FrameLayout frame) {
        if (!isEnabled()) return;
        // Stored before the asynchronous load so showAd can use them when the listener fires.
        activity = act;
        container = frame;
        createLoaders(act);
        pickLoader();
        // loadAd uses whatever loader pickLoader left selected; when pickLoader returns early,
        // this is the loader from an earlier call, and before any there is nothing to load.
        if (loader == null) return;
        loader.loadAd(new AdParam.Builder().build());
    }

    // Picks a loader by comparing a random roll against the configured cumulative weights;
    // falls back to the last loader when no weight matches.
    private static void pickLoader() {
        // While a rating prompt is due, the previous loader stays selected.
        if (AppHelper.shouldShowRate()) return;
        if (!isEnabled()) return;
        int selectedIndex = -1;
        try {
            // With weights {40, 100} a roll of 70 fails 40 and passes 100, giving index 1; with
            // weights {40} it matches nothing and falls back.
            int roll = new Random().nextInt(100);
            int[] rates = CounterStore.getIconAdWeights();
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
            // Unmatched rolls and indexes past the list pick the last loader; with two loaders,
            // index 5 becomes 1.
            if (selectedIndex < 0 || selectedIndex >= total) selectedIndex = total - 1;
            loader = loaders.get(selectedIndex);
            loaderIndex = selectedIndex;
        } catch (Exception e) {
        }
    }
}
