package com.lorvavo.game;

import static com.lorvavo.game.Game.prefs;
import static com.lorvavo.game.Game.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.huawei.hms.ads.banner.BannerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.CounterStore;
import app.helper.AppHelper;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Before
    public void firstLaunchAnswered() throws Exception {
        // The launch report runs in the background, so this waits on real time rather than on
        // looper time.
        Game.waitFor(() -> prefs().contains("config"));
    }

    @After
    public void resetServer() throws Exception {
        Game.resetServer();
    }

    @Test
    public void launchReportAndEventsReachTheServer() throws Exception {
        // The newest launch report is the one this test's app start sent.
        JSONObject report = new JSONObject(server().launches.get(server().launches.size() - 1));
        assertEquals("demo-game-key", report.getString("gameKey"));
        assertEquals("huawei", report.getString("vendor"));
        assertEquals("1.0", report.getString("appVersion"));
        assertEquals(1, report.getInt("platform"));
        // The events list holds whole request bodies, so this matches only an exact body, field
        // order and the empty value included.
        Game.waitFor(() -> server().events.contains("{\"name\":\"appcreate\",\"value\":\"\",\"appKey\":\"demo-game-key\"}"));
    }

    @Test
    public void keptConfigReachesTheAdsOnTheNextLaunch() {
        prefs().edit().putString("config", "{\"bannerIds\":[\"kept-banner\"],\"bannerWeights\":[100]}").commit();
        // A reply that is not the JSON config makes the SDK keep the config stored under config
        // instead.
        server().config = "unavailable";
        AppHelper.initSdk(RuntimeEnvironment.getApplication());
        GameActivity activity = Game.startAds();
        AppHelper.setChannel("");
        Game.pump(0.5);
        // The banner's ad id comes from the kept config, not from the server.
        assertEquals("kept-banner", Game.find(activity.getWindow().getDecorView(), BannerView.class).getAdId());
    }

    @Test
    public void missingFieldsAndNoReplyGiveEmptyValues() throws Exception {
        // This config has no bannerWeights, scale or icon ad field, so these read as an empty
        // array, 0 and false, while shouldShowRate is true.
        Game.relaunch("{\"bannerIds\":[\"b\"],\"launchCount\":1}");
        assertTrue(AppHelper.shouldShowRate());
        assertArrayEquals(new int[0], CounterStore.getBannerWeights());
        assertEquals(0, CounterStore.getScale(), 0);
        assertFalse(CounterStore.isIconAdEnabled());
        // With no stored config and an unusable reply, there are no banner ids and no rate prompt.
        prefs().edit().clear().commit();
        server().config = "unavailable";
        AppHelper.initSdk(RuntimeEnvironment.getApplication());
        assertEquals(0, CounterStore.getBannerIds().length);
        assertFalse(AppHelper.shouldShowRate());
    }

    @Test
    public void manifestGettersAndTheirReset() {
        // Each getter is pinned to its value before any activity starts.
        assertEquals("http://localhost:18765/sdk/config", AppHelper.getConfigString());
        assertEquals("splash-unit", AppHelper.getLogEndpoint());
        assertEquals("native-unit", AppHelper.getVersionName());
        assertEquals("http://localhost:18765/log", AppHelper.getStartTime());
        Game.start();
        assertTrue(AppHelper.isNetworkAvailable());
        // After start and hasRequiredConfig, getVersionName and getUserAgent read empty while
        // getAppKey keeps demo-game-key.
        AppHelper.hasRequiredConfig();
        assertEquals("", AppHelper.getVersionName());
        assertEquals("", AppHelper.getUserAgent());
        assertEquals("demo-game-key", AppHelper.getAppKey());
    }
}
