package com.lorvavo.game;

import android.os.SystemClock;

import java.io.IOException;
import java.net.URI;

import app.config.ManifestConfig;
import app.server.ConfigServer;

/**
 * The game's Application with the config stand-in server started first, on the port of the
 * manifest's config server setting.
 */
public class TestGameApplication extends GameApplication {
    public static ConfigServer server;

    @Override
    public void onCreate() {
        // The SDK reads the clock as a wall clock: the looper clock starts at the real time.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        if (server == null) {
            ManifestConfig.init(this);
            try {
                server = new ConfigServer(URI.create(ManifestConfig.getConfigUrl()).getPort(), "stubs/config.json");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        super.onCreate();
    }
}
