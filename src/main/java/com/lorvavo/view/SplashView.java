/*
 * A listener is set statically before the activity starts. onCreate fills the screen with the HMS
 * splash view and loads the ad in the orientation given by the "portrait" extra, portrait when the
 * extra is absent. A load failure and a dismissal both go through finishSplash, so the listener
 * runs in either case.
 */
package com.lorvavo.view;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.huawei.hms.ads.AdParam;

import app.config.AdListener2;
import app.config.HuaweiSdkImpl;
import app.config.SdkLog;
import app.helper.AppHelper;

/**
 * Shows the splash ad for the splash unit id; when it is dismissed or fails to load, the activity
 * finishes and the listener continues the login.
 */
public class SplashView extends Activity {
    /**
     * Static, so every SplashView shares it; setListener must be called before the activity is
     * created.
     */
    private static AdListener2 listener;

    public static void setListener(AdListener2 adListener) {
        listener = adListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean portrait = getIntent().getBooleanExtra("portrait", true);
        int orientation = portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        com.huawei.hms.ads.splash.SplashView splashView = new com.huawei.hms.ads.splash.SplashView(this);
        setContentView(splashView);
        splashView.load(AppHelper.getLogEndpoint(), orientation, new AdParam.Builder().build(),
                new com.huawei.hms.ads.splash.SplashView.SplashAdLoadListener() {
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        SdkLog.log(HuaweiSdkImpl.TAG, "splash load fail: " + errorCode);
                        finishSplash();
                    }

                    @Override
                    public void onAdDismissed() {
                        SdkLog.log(HuaweiSdkImpl.TAG, "splash dismissed");
                        finishSplash();
                    }
                });
    }

    private void finishSplash() {
        // finish only schedules the close, so the listener runs while this activity is still on
        // screen.
        finish();
        listener.onFinish();
    }
}
