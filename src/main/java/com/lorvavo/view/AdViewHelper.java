package com.lorvavo.view;

import android.app.Activity;

import app.omid.session.ForegroundTracker;
import app.omid.session.OmidController;

/**
 * Registers the OMID session tracking for the running app.
 */
public class AdViewHelper {

    public static void attach(Activity activity) {
        ForegroundTracker.getInstance().register(activity.getApplication());
        OmidController.getInstance().register(activity.getApplicationContext());
    }
}
