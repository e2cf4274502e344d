/*
 * Robolectric tests that run a launch with a config string and check the ads through the game's
 * log, the view tree and the started activities. Each test relaunches with CONFIG or an edited
 * copy, starts GameActivity and agrees to the consent dialog. It then pumps time, in seconds, so
 * the ad delays can pass. HuaweiSdkImpl's flags and deadlines are static and outlive a test, so
 * @Before resets them, and @After clears the load errors and the server.
 */
package com.lorvavo.game;

import static com.lorvavo.game.Game.count;
import static com.lorvavo.game.Game.find;
import static com.lorvavo.game.Game.logged;
import static com.lorvavo.game.Game.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.huawei.hms.ads.reward.RewardAd;
import com.lorvavo.view.BannerAdViews;
import com.lorvavo.view.IconAdViews;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.config.HuaweiSdkImpl;
import app.helper.AppHelper;
import app.res.DrawableIds;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The base config. bannerWeights [0,100] makes b2 the pick, nativeAdPercent 0 keeps native
     * banners off, and rewardFallbackWeights [0,0] keeps the reward fallback off. Tests change
     * single fields with replace.
     */
    static final String CONFIG = "{\"bannerIds\":[\"b1\",\"b2\"],\"bannerWeights\":[0,100],\"defaultBannerDelay\":20000,"
            + "\"scale\":1,\"scaleY\":1,\"nativeAdPercent\":0,\"bannerAdUnitIds\":[\"n1\"],\"bannerAdWeights\":[0],"
            + "\"bannerAdInterval\":20000,\"bannerHeightScale\":1,\"closeButtonSize\":20,\"clickCloseDelay\":1000,"
            + "\"iconAdUnitIds\":[\"i1\"],\"iconAdWeights\":[100],\"iconAdInterval\":20000,\"iconAdEnabled\":true,"
            + "\"nativeIds\":[\"nt1\"],\"nativeEnabled\":true,\"interstitialScale\":1,"
            + "\"interstitialIds\":[\"in1\"],\"interstitialWeights\":[100],\"rewardIds\":[\"r1\"],\"rewardWeights\":[100],"
            + "\"rewardFallbackWeights\":[0,0]}";

    @Before
    public void clearDeadlines() {
        HuaweiSdkImpl.adShowing = false;
        // These statics survive from one test to the next, so each test starts from the same
        // showing flag and deadlines.
        HuaweiSdkImpl.bannerRetryTime = -1;
        HuaweiSdkImpl.iconAdTime = -1;
    }

    @After
    public void resetStandIns() throws Exception {
        // Zero turns the forced load errors back off for the next test; tests that set 3 expect
        // "load fail: 3" in the log.
        BannerView.loadError = 0;
        RewardAd.loadError = 0;
        Game.resetServer();
    }

    /**
     * Shared start-up: relaunch with the given config, start GameActivity, then agree to the
     * consent dialog so the ads can begin.
     */
    private static ActivityController<GameActivity> startAds(String config) throws Exception {
        Game.relaunch(config);
        ActivityController<GameActivity> controller = Game.start();
        Game.agree(controller.get());
        return controller;
    }

    private static View decor(ActivityController<GameActivity> controller) {
        return controller.get().getWindow().getDecorView();
    }

    @Test
    public void bannerAndIconShowAndTheBannerHides() throws Exception {
        ActivityController<GameActivity> game = startAds(CONFIG);
        // AppHelper.setChannel is the call AdManager.showBanner makes, so this is the game asking
        // for a banner.
        AppHelper.setChannel("");
        pump(1.5);
        BannerView banner = find(decor(game), BannerView.class);
        // b2, because its weight is 100 and b1's is 0.
        assertEquals("b2", banner.getAdId());
        DisplayMetrics metrics = game.get().getResources().getDisplayMetrics();
        // 2.6 is the first entry of BANNER_ARGS, e.g. a 1080-pixel-wide screen gives 415.
        assertEquals((int) (metrics.widthPixels / 2.6f), ((View) banner.getParent()).getLayoutParams().width);
        View icon = decor(game).findViewById(DrawableIds.iconCloseButton);
        ViewGroup.LayoutParams iconSize = ((View) icon.getParent().getParent()).getLayoutParams();
        // 5 is the first entry of NATIVE_ARGS, applied to the shorter screen side, e.g. 1080x1920
        // gives 216.
        assertEquals((int) (Math.min(metrics.widthPixels, metrics.heightPixels) / 5f), iconSize.width);
        // The banner is expected to be gone 0.1 s after restartSession.
        AppHelper.restartSession();
        pump(0.1);
        assertNull(find(decor(game), BannerView.class));
        // within 3 s of the last accepted call, showBanner is dropped
        AppHelper.setChannel("");
        pump(1);
        assertNull(find(decor(game), BannerView.class));
    }

    @Test
    public void nativeBannerFallsBackToTheLastLoaderAndCloses() throws Exception {
        // nativeAdPercent 100 sends the banner request down the native path; the title checked
        // below is the one the native ad carries.
        ActivityController<GameActivity> game = startAds(CONFIG.replace("\"nativeAdPercent\":0", "\"nativeAdPercent\":100"));
        AppHelper.setChannel("");
        pump(0.5);
        // The native view is reached as the parent of the banner close button.
        NativeView banner = (NativeView) decor(game).findViewById(DrawableIds.bannerCloseButton).getParent();
        assertEquals("广告 native-unit", ((TextView) banner.findViewById(DrawableIds.DRAWABLE_1)).getText().toString());
        // After the click and 0.6 s, the whole banner is gone, close button included.
        banner.findViewById(DrawableIds.bannerCloseButton).performClick();
        pump(0.6);
        assertNull(decor(game).findViewById(DrawableIds.bannerCloseButton));
    }

    @Test
    public void bannerRetriesStopAfterFive() throws Exception {
        // With load error 3, 200 s of pumping gives six failure logs: the first load and five
        // retries, then no more.
        BannerView.loadError = 3;
        startAds(CONFIG);
        AppHelper.setChannel("");
        pump(200);
        assertEquals(6, count("bannerad load fail: 3"));
    }

    @Test
    public void pauseHoldsTheNextBannerUntilResume() throws Exception {
        ActivityController<GameActivity> game = startAds(CONFIG);
        AppHelper.setChannel("");
        pump(1);
        game.pause();
        // 30 s paused pass with no second load; the second one arrives 1.5 s after resume.
        pump(30);
        assertEquals(1, count("bannerad loaded"));
        game.resume();
        pump(1.5);
        assertEquals(2, count("bannerad loaded"));
    }

    @Test
    public void interstitialReportsToTheGame() throws Exception {
        startAds(CONFIG);
        pump(1.5);
        // At 1.5 s, past the interstitial load due at 1 s, this is true; AdsRateModeTest checks
        // that the same call stays false.
        assertTrue(AppHelper.isCrackLogged());
        // setUserTag is AdManager.showInterstitial's call, and it should produce a type 0
        // INTERSTITIAL result in the game's log.
        AppHelper.setUserTag("level1");
        pump(0.5);
        assertTrue(logged("game: ad result 0 INTERSTITIAL"));
    }

    @Test
    public void rewardReportsTheRewardThenRollsTheFallback() throws Exception {
        // "[0,0]" appears in CONFIG only as rewardFallbackWeights, so this turns the fallback on.
        // After the reward result (type 1), an interstitial result (type 0) follows.
        startAds(CONFIG.replace("[0,0]", "[100,100]"));
        // 4 s gives the reward ad time to load, so hasPurchased, the call behind
        // AdManager.isAdReady, is true.
        pump(4);
        assertTrue(AppHelper.hasPurchased());
        AppHelper.reportEvent("");
        pump(0.5);
        assertTrue(logged("game: ad result 1 REWARDVIDEO"));
        assertTrue(logged("game: ad result 0 INTERSTITIAL"));
    }

    @Test
    public void missingRewardFallsBackToInterstitial() throws Exception {
        // With the reward load failing, hasPurchased stays false and the request gives an
        // interstitial result instead of a reward.
        RewardAd.loadError = 3;
        startAds(CONFIG);
        pump(4);
        assertFalse(AppHelper.hasPurchased());
        AppHelper.reportEvent("");
        pump(0.5);
        assertTrue(logged("game: ad result 0 INTERSTITIAL"));
        assertFalse(logged("game: ad result 1 REWARDVIDEO"));
    }

    @Test
    public void fullScreenNativeOpensAndCloses() throws Exception {
        ActivityController<GameActivity> game = startAds(CONFIG);
        pump(3);
        // setPlatform is AdManager.showFallbackAd's call. It opens the full-screen NativeView and
        // sets the showing flag, so the interstitial request right after is skipped.
        AppHelper.setPlatform("");
        pump(0.1);
        AppHelper.setUserTag("blocked");
        assertTrue(logged("showInterstitial skip"));
        Intent intent = shadowOf(game.get()).getNextStartedActivity();
        // Started activities are queued; this steps through them until the NativeView intent.
        while (!intent.getComponent().getClassName().equals("com.lorvavo.view.NativeView")) {
            intent = shadowOf(game.get()).getNextStartedActivity();
        }
        // The test runner does not start the activity by itself, so it is built here from the
        // captured intent.
        com.lorvavo.view.NativeView nativeView = Robolectric.buildActivity(com.lorvavo.view.NativeView.class, intent).setup().get();
        assertEquals("广告 native-unit", ((TextView) nativeView.findViewById(DrawableIds.DRAWABLE_1)).getText().toString());
        nativeView.findViewById(DrawableIds.DRAWABLE_5).performClick();
        // The close button finishes the activity and clears HuaweiSdkImpl.adShowing.
        assertTrue(nativeView.isFinishing());
        assertFalse(HuaweiSdkImpl.adShowing);
    }

    @Test
    public void showingLockEndsAfterFiveSeconds() throws Exception {
        startAds(CONFIG);
        pump(3);
        // The showing flag clears by itself within 5 s with no close, checked at 5.5 s.
        AppHelper.setPlatform("");
        assertTrue(HuaweiSdkImpl.adShowing);
        pump(5.5);
        assertFalse(HuaweiSdkImpl.adShowing);
    }

    @Test
    public void everyAdViewHoldsItsCloseButton() {
        NativeAd[] ad = new NativeAd[1];
        // Loads one native ad to fill every layout; pump lets the loaded listener run.
        new NativeAdLoader.Builder(RuntimeEnvironment.getApplication(), "u").setNativeAdLoadedListener(loaded -> ad[0] = loaded)
                .build().loadAd(null);
        pump(0.1);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        // Each of the five banner creators and each of the five icon creators must give a view
        // holding its close button.
        for (View view : new View[]{BannerAdViews.createDefaultView(ad[0], parent), BannerAdViews.createType3View(ad[0], parent),
                BannerAdViews.createType103View(ad[0], parent), BannerAdViews.createType7View(ad[0], parent),
                BannerAdViews.createType8View(ad[0], parent)}) {
            assertNotNull(view.findViewById(DrawableIds.bannerCloseButton));
        }
        for (View view : new View[]{IconAdViews.createDefaultView(ad[0], parent), IconAdViews.createType3View(ad[0], parent),
                IconAdViews.createType103View(ad[0], parent), IconAdViews.createType7View(ad[0], parent),
                IconAdViews.createType8View(ad[0], parent)}) {
            assertNotNull(view.findViewById(DrawableIds.iconCloseButton));
        }
    }
}
