/*
 * Acts as a static facade that forwards calls to one AppDelegate, created as a HuaweiSdkImpl in
 * initSdk, and to the static ManifestConfig and CounterStore helpers. initSdk must run before any
 * method that uses the delegate, because every one of them dereferences that static field. init
 * then stores the Activity used by isNetworkAvailable, hands the config to the delegate and pushes
 * optional banner and native layout values parsed from string arrays. onPause(Activity) deletes
 * the app's cache, files and shared_prefs directories.
 */
package app.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;

import com.lorvavo.view.AdViewHelper;

import java.io.File;

import app.config.AdListener2;
import app.config.AppDelegate;
import app.config.CounterStore;
import app.config.HuaweiSdkImpl;
import app.config.LaunchConfig;
import app.config.LoginCallback;
import app.config.ManifestConfig;

public class AppHelper {
  /**
   * Assigned only in initSdk; any forwarding method called earlier throws NullPointerException.
   */
  private static AppDelegate delegate;

  public static int PERMISSION_REQUEST_CODE = 100;

  public static void onResume2(Activity activity) {
    delegate.onDestroy(activity);
  }

  public static void reportEvent(String eventId) {
    delegate.showRewardVideo(eventId);
  }

  public static void showInterstitial(Activity activity, LoginCallback callback) {
    delegate.onActivityCreate(activity, callback);
  }

  public static void showBanner(Activity activity, AdListener2 listener) {
    delegate.showSplash(activity, listener);
  }

  public static void init(Activity activity, LaunchConfig config, String[] bannerArgs,
      String[] nativeArgs) {
    // Stored before anything else, so isNetworkAvailable still has an Activity if a later step in
    // init throws.
    currentActivity = activity;
    delegate.onCreateWithCallback(activity, config);

    // Runs after the delegate has the config and before any layout values are pushed to it.
    AdViewHelper.attach(activity);

    // Needs at least five entries: width and height as floats, then gravity, marginLeft and
    // marginRight as ints. Extra entries are ignored. For example, {"320","50","80","0","0"} gives
    // setBannerLayout(320.0f, 50.0f, 80, 0, 0). A value like "320px" throws NumberFormatException,
    // which is swallowed, so the banner layout is skipped.
    if (bannerArgs != null && bannerArgs.length >= 5) {
      try {
        float originalWidth = Float.parseFloat(bannerArgs[0]);
        float originalHeight = Float.parseFloat(bannerArgs[1]);
        int gravity = Integer.parseInt(bannerArgs[2]);
        int marginLeft = Integer.parseInt(bannerArgs[3]);
        int marginRight = Integer.parseInt(bannerArgs[4]);
        delegate.setBannerLayout(originalWidth, originalHeight, gravity, marginLeft, marginRight);
      } catch (Exception e) {

      }
    }
    // At least six entries are needed, in the order originalWidth, gravity, marginTop,
    // marginBottom, marginLeft, marginRight. If any entry fails to parse, setNativeLayout is not
    // called at all.
    if (nativeArgs != null && nativeArgs.length >= 6) {
      // For example, {"600","17","10","10","0","0"} gives setNativeLayout(600.0f, 17, 10, 10, 0,
      // 0). Exceptions thrown by setNativeLayout itself are swallowed as well.
      try {
        float originalWidth = Float.parseFloat(nativeArgs[0]);
        int gravity = Integer.parseInt(nativeArgs[1]);
        int marginTop = Integer.parseInt(nativeArgs[2]);
        int marginBottom = Integer.parseInt(nativeArgs[3]);
        int marginLeft = Integer.parseInt(nativeArgs[4]);
        int marginRight = Integer.parseInt(nativeArgs[5]);
        delegate.setNativeLayout(originalWidth, gravity, marginTop, marginBottom, marginLeft,
            marginRight);
      } catch (Exception e) {

      }
    }
  }

  public static void onTouch(MotionEvent event) {
    delegate.onTouchEvent(event);
  }

  /**
   * Holds the last Activity passed to init, as a static strong reference; it stays null until init
   * runs.
   */
  private static Activity currentActivity;

  /**
   * Counts a network that is still connecting as available. It returns false when the system
   * service is null or there is no active network, and it throws if init has not run.
   */
  public static boolean isNetworkAvailable() {
    ConnectivityManager connectivityManager =
        (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
    if (connectivityManager == null) {
      return false;
    } else {
      NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
      return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
  }

  public static void onPause2(Activity activity) {
    delegate.onPause(activity);
  }

  public static void onWindowFocus(Activity activity) {
    delegate.onResume(activity);
  }

  public static void onRequestPermissionsResult2(Activity activity, int requestCode,
      String[] permissions, int[] grantResults) {
    delegate.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  public static void onActivityResult2(Activity activity, int requestCode, int resultCode,
      Intent data) {
    delegate.onActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * Session bookkeeping lives entirely in ManifestConfig; nothing here touches the delegate.
   */
  public static void onStop() {
    ManifestConfig.invalidateSession();
  }

  public static void onRestart() {
    ManifestConfig.restartSession();
  }

  /**
   * Fixed string, independent of which delegate is installed.
   */
  public static String getVendorName(){
    return "huawei";
  }

  public static String getUserAgent() {
    return ManifestConfig.getBannerAdId();
  }

  public static String getLogEndpoint() {
    return ManifestConfig.getSplashAdId();
  }

  public static String getAppKey() {
    return ManifestConfig.getAppKey();
  }

  public static void setLastPlayTime(long timeout) {
    ManifestConfig.setSessionTimeout(timeout);
  }

  public static long getSavedTime() {
    return ManifestConfig.getPauseTime();
  }

  public static String getVersionName() {
    return ManifestConfig.getNativeAdId();
  }

  public static String getChannelName() {
    return ManifestConfig.getRewardAdId();
  }

  public static String getVersionName2() {
    return ManifestConfig.getCdnHost();
  }

  public static boolean isPauseTimedOut() {
    return ManifestConfig.isPauseTimedOut();
  }

  public static boolean invalidateSession() {
    return delegate.isLoggedIn();
  }

  public static String getStartTime() {
    return ManifestConfig.getLogEndpoint();
  }

  public static String getBuildType() {
    return ManifestConfig.getInterstitialAdId();
  }

  public static String getConfigString() {
    return ManifestConfig.getConfigUrl();
  }

  public static boolean isWhiteListed() {
    return ManifestConfig.isSessionExpired();
  }

  public static void setUserTag(String userTag) {
    delegate.showInterstitial(userTag);
  }

  public static void setChannel(String channel) {
    delegate.showBanner(channel);
  }

  public static void setPlatform(String platform) {
    delegate.showNativeAd(platform);
  }

  /**
   * Each call creates a fresh HuaweiSdkImpl and replaces any previous delegate, then passes it the
   * Application before any Activity-level call.
   */
  public static void initSdk(Application application) {
    delegate = new HuaweiSdkImpl();
    delegate.onAppCreate(application);
  }

  public static void onDestroy() {
    ManifestConfig.recordPause();
  }

  public static boolean isCrackLogged() {
    return delegate.isInterstitialReady();
  }

  public static int getBuildCode() {
    return CounterStore.getPlayCount();
  }

  public static void hasRequiredConfig() {
    ManifestConfig.resetAdIds();
  }

  public static int getAppSecret() {
    return CounterStore.getSessionCount();
  }

  public static int getSessionCount() {
    return CounterStore.getPurchaseCount();
  }

  public static int getCdnHost() {
    return CounterStore.getErrorCount();
  }

  public static int isSessionExpired() {
    return CounterStore.getRetryCount();
  }

  public static boolean hasPurchased() {
    return delegate.isRewardAdReady();
  }

  /**
   * Debug mode always suppresses it. Otherwise it turns true once the launch count reaches 1: a
   * count of 0 gives false, and 1 or more gives true.
   */
  public static boolean shouldShowRate() {
    if (ManifestConfig.isDebugEnabled()) {
      return false;
    }
    return CounterStore.getLaunchCount() >= 1;
  }

  public static void onCreate(Activity activity) {
    delegate.quitGame(activity);
  }

  /**
   * Wipes persisted app data rather than pausing anything, and reports no result to the caller.
   */
  public static void onPause(Activity activity) {
    File cacheDir = activity.getCacheDir();
    File filesDir = activity.getFilesDir();
    // shared_prefs is resolved as a sibling of the files directory, inside its parent directory.
    File sharedPrefsDir = new File(filesDir.getParentFile(), "shared_prefs");
    deleteRecursive(cacheDir);
    deleteRecursive(filesDir);
    deleteRecursive(sharedPrefsDir);
  }

  /**
   * Depth-first, so a directory's children are removed before the directory's own delete is tried.
   * Entries that cannot be written, and failed deletes, are left in place without notice.
   */
  private static void deleteRecursive(File fileOrDirectory) {
    try {
      if (!fileOrDirectory.exists()) {
        return;
      }
      if (fileOrDirectory.isDirectory()) {
        // listFiles returns null on an I/O error; the loop then throws, the catch prints it, and
        // that directory's remaining contents stay.
        File[] files = fileOrDirectory.listFiles();
        for (File file : files) {
          deleteRecursive(file);
        }
      }
      if (fileOrDirectory.canWrite()) {
        fileOrDirectory.delete();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void restartSession() {
    delegate.hideBanner();
  }
}
