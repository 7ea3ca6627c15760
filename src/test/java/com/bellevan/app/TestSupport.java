package com.bellevan.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bellevan.app.airwaybills.ApiService;
import com.shawnlin.preferencesmanager.PreferencesManager;

import com.bellevan.app.base.helpers.AppPreferences;
import com.bellevan.app.base.helpers.DatabaseHelper;
import com.bellevan.app.base.helpers.DatePickerHelper;
import com.bellevan.app.models.Company;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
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
        PreferencesManager.putString(DatePickerHelper.MAPS_URL_PREF, server.url().replaceAll("/$", ""));
        BaseApplication.getInstance().getApiService().reinitialize();
        return server;
    }

    /**
     * Logs the server's merchant in through the app's API service, as the login screen does.
     */
    public static void logIn() {
        ApiService api = BaseApplication.getInstance().getApiService();
        AtomicBoolean loggedIn = new AtomicBoolean();
        api.login("merchant", "secret123", "", (user, status, message) -> loggedIn.set(status));
        waitUntil(loggedIn::get);
        api.reinitialize();
    }

    /**
     * Writes the company, the customer and the catalog of src/test/resources/catalog.json into the
     * app's local store, as its download would; returns the fixture for tests to change.
     */
    public static JsonObject storeCatalog() throws IOException {
        JsonObject catalog;
        try (InputStreamReader in = new InputStreamReader(TestSupport.class.getResourceAsStream("/catalog.json"), StandardCharsets.UTF_8)) {
            catalog = JsonParser.parseReader(in).getAsJsonObject();
        }
        BaseApplication app = BaseApplication.getInstance();
        new AppPreferences(app).saveCompany(new Gson().fromJson(catalog.get("company"), Company.class));
        app.getSharedPreferences("app_preferences", 0).edit()
                .putString("brands", catalog.get("brands").toString())
                .putString("service_brands", catalog.get("brands").toString()).commit();
        PreferencesManager.putString("customer_pref", catalog.get("customer").toString());
        DatabaseHelper database = app.getDatabaseHelper();
        for (Map.Entry<String, JsonElement> kind : catalog.getAsJsonObject("kinds").entrySet()) {
            int ref = 0;
            for (JsonElement record : kind.getValue().getAsJsonArray()) {
                database.put(kind.getKey(), String.valueOf(ref++), record);
            }
        }
        return catalog;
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
