package com.lorvavo.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.lorvavo.view.SplashView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * The start: runs the game activity under Robolectric with the config stand-in server up, and
 * plays the user: agrees to the consent dialog, grants the permissions and lets the splash run.
 * Not part of the default test run: mvn test -Dtest=StartGame -Dhms.openId=player1
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        pump(2);
        AlertDialog consent = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("START: waiting: " + shadowOf(consent).getTitle());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(1);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pump(1);
        Intent splash = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(SplashView.class, splash).setup();
        pump(8);
        Thread.sleep(1000);
        System.out.println("START: done");
    }

    static void pump(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
