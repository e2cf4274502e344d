/*
 * Drives, under Robolectric, the calls that the game's script side makes through PipeSource and
 * the AppHelper lifecycle hooks, and checks their effects on the SDK log, the vibrator, dialogs,
 * app files, timers and OMID session volume. Nothing runs by itself: posted work and timers move
 * only when Game.pump advances the main looper's clock. Tests that change the server's config
 * reply rely on the @After reset to hand the next test the config file again.
 */
package com.lorvavo.game;

import static com.lorvavo.game.Game.logged;
import static com.lorvavo.game.Game.pump;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;

import com.iab.omid.library.huawei.adsession.a;
import com.iab.omid.library.huawei.walking.TreeWalker;

import org.cocos2dx.okio.PipeSource;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;

import app.helper.AppHelper;
import app.omid.session.AdSessionRegistry;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {

    /**
     * relaunch replaces the server's reply, so without this reset that config would be what later
     * tests receive.
     */
    @After
    public void resetServer() throws Exception {
        Game.resetServer();
    }

    @Test
    public void scriptsReachTheRewardAndTheAnswers() throws Exception {
        // Waits until the first launch's config is stored, then serves AdsTest.CONFIG to the next
        // launch and waits until it is stored too.
        Game.relaunch(AdsTest.CONFIG);
        Game.startAds();
        // Four seconds of looper time lets the ads start-up work run before the flags are read.
        pump(4);
        assertTrue(PipeSource.isMusicEnabled());
        assertFalse(PipeSource.isSoundEnabled());
        // showRateDialog is expected to end in the rewarded video result that the game callback
        // logs; the half second lets that posted result through.
        PipeSource.showRateDialog();
        pump(0.5);
        assertTrue(logged("game: ad result 1 REWARDVIDEO"));
        // The next launch is served a config holding only launchCount 1, and isSoundEnabled turns
        // true, so this flag follows the served config.
        Game.relaunch("{\"launchCount\":1}");
        assertTrue(PipeSource.isSoundEnabled());
    }

    @Test
    public void vibrateTakesMillisecondsAndIgnoresTheRest() {
        GameActivity activity = Game.start().get();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The duration arrives as a string: "200" gives 200 ms, while a non-number such as "long"
        // is dropped without an exception and leaves the last duration at 200.
        PipeSource.vibrate("200");
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
        PipeSource.vibrate("long");
        assertEquals(200, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void exitAdAsksBeforeQuitting() {
        GameActivity activity = Game.start().get();
        // showLeaderboard brings up the quit question; the positive button both finishes the
        // activity and kills the process.
        PipeSource.showLeaderboard();
        assertEquals("退出游戏吗？", Game.dialogMessage());
        Game.click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void dataWipeRemovesCacheFilesAndPrefs() throws Exception {
        GameActivity activity = Game.start().get();
        File cache = activity.getCacheDir();
        File files = activity.getFilesDir();
        // shared_prefs sits beside the files directory in the app's data directory; it is created
        // here so the wipe has a folder to remove.
        File prefs = new File(files.getParentFile(), "shared_prefs");
        prefs.mkdirs();
        assertTrue(new File(cache, "c").createNewFile() && new File(files, "f").createNewFile());
        // onPause deletes the three directories themselves, not just the files placed in them.
        AppHelper.onPause(activity);
        assertFalse(cache.exists() || files.exists() || prefs.exists());
    }

    @Test
    public void sessionAndPauseTimers() {
        AppHelper.onStop();
        assertTrue(AppHelper.isWhiteListed());
        // After onRestart with 1000 passed to setLastPlayTime, isWhiteListed is false and turns
        // true once 1.5 s of looper time has passed.
        AppHelper.onRestart();
        AppHelper.setLastPlayTime(1000);
        assertFalse(AppHelper.isWhiteListed());
        pump(1.5);
        assertTrue(AppHelper.isWhiteListed());
        assertFalse(AppHelper.isPauseTimedOut());
        // onDestroy saves the looper clock's current time; the pause counts as timed out only
        // between 9 s and 11 s after it.
        AppHelper.onDestroy();
        assertEquals(ShadowSystem.currentTimeMillis(), AppHelper.getSavedTime());
        pump(9);
        assertFalse(AppHelper.isPauseTimedOut());
        pump(2);
        assertTrue(AppHelper.isPauseTimedOut());
    }

    @Test
    public void activeOmidSessionsFollowTheMediaVolume() {
        GameActivity activity = Game.start().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        a session = new a(null);
        // Activating a session starts the tree walker; removing it stops the walker again.
        AdSessionRegistry.getInstance().activate(session);
        assertTrue(TreeWalker.getInstance().walking);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max / 2, 0);
        // The volume change reaches the SDK only through this settings change notification,
        // delivered when the looper is pumped.
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        pump(0.1);
        // The expected ratio uses the integer half of the maximum, so for a maximum of 15 it is
        // 7/15, about 0.467.
        assertEquals((float) (max / 2) / max, session.getAdSessionStatePublisher().volume, 0.001);
        AdSessionRegistry.getInstance().removeSession(session);
        assertFalse(TreeWalker.getInstance().walking);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
        activity.getContentResolver().notifyChange(Settings.System.CONTENT_URI, null);
        pump(0.1);
        // The removed session keeps the half volume: changes made after removal no longer reach
        // it.
        assertEquals((float) (max / 2) / max, session.getAdSessionStatePublisher().volume, 0.001);
    }
}
