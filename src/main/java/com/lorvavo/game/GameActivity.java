/*
 * Ties the Cocos2d-x activity to AppHelper. Each lifecycle callback, activity result, permission
 * result and touch is passed on after the framework's own handling. onDestroy is the exception: it
 * passes the call on first. The two callback fields only write log lines, such as "game: ad result
 * 1 REWARDVIDEO", and AdsTest checks for those lines.
 */
package com.lorvavo.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.config.HuaweiSdkImpl;
import app.config.LaunchConfig;
import app.config.LoginCallback;
import app.config.SdkLog;
import app.helper.AppHelper;

/**
 * The game activity: starts the login and the ads, and hands its lifecycle to AppHelper.
 */
public class GameActivity extends Cocos2dxActivity {
    // Banner: width divisor, height, gravity (bottom | center), left and right margin (unset).
    static final String[] BANNER_ARGS = {"2.6", "-1", "81", "-2147483648", "-2147483648"};
    // Icon: width divisor, gravity (top | right), top, bottom, left and right margin.
    static final String[] NATIVE_ARGS = {"5", "53", "200", "-2147483648", "-2147483648", "40"};

    private final LoginCallback loginCallback = () -> SdkLog.log(HuaweiSdkImpl.TAG, "game: login done");
    private final LaunchConfig adResultCallback = (type, name) -> SdkLog.log(HuaweiSdkImpl.TAG, "game: ad result " + type + " " + name);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, so the Cocos2d-x activity is set up by the time AppHelper
        // receives it. The login callback goes in before init passes the ad-result callback.
        AppHelper.showInterstitial(this, loginCallback);
        // AdsTest expects the banner width to come out as screen width / 2.6 and the icon width as
        // the shorter screen side / 5, the first entries of these arrays.
        AppHelper.init(this, adResultCallback, BANNER_ARGS, NATIVE_ARGS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppHelper.onPause2(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.onWindowFocus(this);
    }

    @Override
    protected void onDestroy() {
        // AppHelper is told before super.onDestroy, while the activity is still whole.
        AppHelper.onResume2(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppHelper.onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppHelper.onRequestPermissionsResult2(this, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AppHelper.onTouch(event);
        // The event is only observed; the return value still comes from the framework.
        return super.onTouchEvent(event);
    }
}
