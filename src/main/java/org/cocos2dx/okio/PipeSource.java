/*
 * Exposes static entry points that forward straight to AdManager statics, plus one
 * device-vibration helper that uses the current Cocos2dxActivity context. showLeaderboard and
 * showAchievements both end in AdManager.showExitAd.
 */
package org.cocos2dx.okio;

import android.app.Activity;
import android.content.Context;
import android.os.Vibrator;

import com.lorvavo.game.AdManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class PipeSource {

  public static void playSound() {
    AdManager.showFallbackAd();
  }

  public static void openUrl(String eventId) {
    AdManager.showInterstitial(eventId);
  }

  public static void stopSound() {
    AdManager.showBanner();
  }

  public static void showRateDialog() {
    AdManager.showRewardVideo();
  }

  public static boolean isMusicEnabled() {
    return AdManager.isAdReady();
  }

  public static boolean isSoundEnabled() {
    return AdManager.isAdDisabled();
  }

  public static void showLeaderboard() {
    AdManager.showExitAd();
  }

  public static void showAchievements() {
    AdManager.showExitAd();
  }

  /**
   * time is parsed as whole milliseconds; for example, "200" vibrates for 200 ms after any running
   * vibration is cancelled. The try covers only the cast and the posting. Parsing happens later
   * inside the Runnable on the UI thread.
   */
  public static void vibrate(final String time) {
    try {
      final Activity activity = (Activity) Cocos2dxActivity.getContext();
      activity.runOnUiThread(() -> {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.cancel();
        vibrator.vibrate(Integer.parseInt(time));
      });
    } catch (Exception e) {
    }
  }
}
