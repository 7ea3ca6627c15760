package com.bellevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellevan.app.airwaybills.ApiService;
import com.shawnlin.preferencesmanager.PreferencesManager;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/**
 * Starts the API server replacement on 127.0.0.1 with a fresh copy of its data and points the
 * app's base-URL setting at it; waits for the app's asynchronous work on the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static ApiServer startServer() throws IOException {
        ApiServer server = ApiServer.start(0, Paths.get("stubs/apiserver/data.json"));
        PreferencesManager.putString(ApiService.BASE_URL_PREF, server.url());
        BaseApplication.getInstance().getApiService().reinitialize();
        return server;
    }

    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
