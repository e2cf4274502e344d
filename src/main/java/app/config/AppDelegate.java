/*
 * The calls that reach the ad and login implementation. They cover three groups: application and
 * activity lifecycle hooks, ad display requests with their layout numbers, and readiness queries.
 * Two of the activity hooks take a game callback. onActivityCreate takes a LoginCallback for
 * login, and onCreateWithCallback takes a LaunchConfig for ad results; the implementation holds
 * each one and calls it back later. The three boolean queries answer at once, with no callback.
 */
package app.config;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

/**
 * What AppHelper forwards to; HuaweiSdkImpl is the implementation.
 */
public interface AppDelegate {
    void onAppCreate(Application application);

    void onActivityCreate(Activity activity, LoginCallback callback);

    void onCreateWithCallback(Activity activity, LaunchConfig callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onDestroy(Activity activity);

    void onTouchEvent(MotionEvent event);

    void showSplash(Activity activity, AdListener2 callback);

    void showBanner(String type);

    void hideBanner();

    void showInterstitial(String source);

    void showRewardVideo(String source);

    void showNativeAd(String source);

    void setBannerLayout(float originalWidth, float originalHeight, int gravity, int marginLeft, int marginRight);

    void setNativeLayout(float originalWidth, int gravity, int marginTop, int marginBottom, int marginLeft, int marginRight);

    void quitGame(Activity activity);

    boolean isLoggedIn();

    boolean isRewardAdReady();

    boolean isInterstitialReady();
}
