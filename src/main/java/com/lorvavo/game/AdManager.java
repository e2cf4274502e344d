/*
 * Static entry points for the game's scripts, each calling one AppHelper method. Four pass an
 * empty string or the given event id on, two return AppHelper's boolean answers, and showExitAd
 * hands Cocos2dxActivity's current context, cast to Activity, to AppHelper.onCreate.
 */
package com.lorvavo.game;

import android.app.Activity;

import org.cocos2dx.lib.Cocos2dxActivity;

import app.helper.AppHelper;

/**
 * What the game's scripts reach through PipeSource; each call forwards to AppHelper.
 */
public class AdManager {

    public static void showFallbackAd() {
        AppHelper.setPlatform("");
    }

    public static void showInterstitial(String eventId) {
        AppHelper.setUserTag(eventId);
    }

    public static void showBanner() {
        AppHelper.setChannel("");
    }

    public static void showRewardVideo() {
        AppHelper.reportEvent("");
    }

    public static boolean isAdReady() {
        return AppHelper.hasPurchased();
    }

    public static boolean isAdDisabled() {
        return AppHelper.shouldShowRate();
    }

    public static void showExitAd() {
        AppHelper.onCreate((Activity) Cocos2dxActivity.getContext());
    }
}
