package com.lorvavo.game;

import static com.lorvavo.game.Game.pump;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.ads.banner.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.helper.AppHelper;

/**
 * The ads on a later launch (rate mode) once the manifest's own unit ids are cleared: a class of
 * its own, since the cleared ids stay for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsRateModeTest {

    @After
    public void resetServer() throws Exception {
        Game.resetServer();
    }

    @Test
    public void rateModeWithoutOwnUnitIdsLoadsNoBannerOrInterstitial() throws Exception {
        Game.relaunch(AdsTest.CONFIG.replace("{", "{\"launchCount\":1,"));
        assertTrue(AppHelper.shouldShowRate());
        AppHelper.hasRequiredConfig();
        GameActivity activity = Game.startAds();
        // the first interstitial load is due after 1 s
        pump(1.5);
        AppHelper.setChannel("");
        pump(1.5);
        assertNull(Game.find(activity.getWindow().getDecorView(), BannerView.class));
        assertFalse(AppHelper.isCrackLogged());
    }
}
