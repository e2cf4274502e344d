/*
 * Starts the SDK from the Application's onCreate, before any activity exists.
 */
package com.lorvavo.game;

import android.app.Application;

import app.helper.AppHelper;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        AppHelper.initSdk(this);
    }
}
