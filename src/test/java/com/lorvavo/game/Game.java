package com.lorvavo.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lorvavo.view.SplashView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.config.HuaweiSdkImpl;
import app.helper.AppHelper;
import app.server.ConfigServer;

/**
 * Plays the host and the user for the tests: starts the game activity through the start classes,
 * answers its dialogs and permission request, runs the splash, and reads the SDK's log.
 */
public class Game {

    static ConfigServer server() {
        return TestGameApplication.server;
    }

    /** After a test: the server answers the config file again. */
    static void resetServer() throws IOException {
        server().config = new String(Files.readAllBytes(Paths.get("stubs/config.json")), StandardCharsets.UTF_8);
    }

    static void pump(double seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    /** Waits, in real time, for the SDK's background reports. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    static long count(String message) {
        return ShadowLog.getLogsForTag(HuaweiSdkImpl.TAG).stream().filter(item -> item.msg.equals(message)).count();
    }

    static boolean logged(String message) {
        return count(message) > 0;
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("sdk_prefs", 0);
    }

    /** The next launch of the app, once this one's config arrived, with the server answering this config. */
    static void relaunch(String config) throws InterruptedException {
        waitFor(() -> prefs().contains("config"));
        server().config = config;
        AppHelper.initSdk(RuntimeEnvironment.getApplication());
        waitFor(() -> config.equals(prefs().getString("config", "")));
    }

    static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static ActivityController<GameActivity> start() {
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class).setup();
        pump(0.1);
        return controller;
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static String dialogMessage() {
        return shadowOf(dialog()).getMessage().toString();
    }

    static void click(int button) {
        dialog().getButton(button).performClick();
        pump(0.1);
    }

    /** Agrees to the consent and grants the permissions: the ads SDK is initialised and the splash asked for. */
    static GameActivity startAds() {
        return agree(start().get());
    }

    static GameActivity agree(GameActivity activity) {
        click(AlertDialog.BUTTON_POSITIVE);
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(AppHelper.PERMISSION_REQUEST_CODE, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pump(0.1);
        return activity;
    }

    /** Runs the splash activity that the game activity started, until its ad is dismissed. */
    static void runSplash(GameActivity activity) {
        Intent splash = shadowOf(activity).getNextStartedActivity();
        Robolectric.buildActivity(SplashView.class, splash).setup();
        pump(4);
    }
}
