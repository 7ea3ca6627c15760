/*
 * Stand-in for com.shawnlin:PreferencesManager, which no registry here serves.
 * A static wrapper over one SharedPreferences file; objects are stored as Gson JSON.
 * Only the members the app calls are present.
 */
package com.shawnlin.preferencesmanager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * init() must run before any static getter or putter, because preferences stays null until then,
 * and since that field is static the most recent init applies everywhere.
 */
public class PreferencesManager {

    private static SharedPreferences preferences;
    private static final Gson GSON = new Gson();

    private final Context context;
    private String name;

    public PreferencesManager(Context context) {
        this.context = context.getApplicationContext();
        this.name = context.getPackageName();
    }

    public PreferencesManager setName(String name) {
        this.name = name;
        return this;
    }

    public void init() {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static void putObject(String key, Object value) {
        putString(key, GSON.toJson(value));
    }

    public static <T> T getObject(String key, Class<T> type) {
        String json = getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }
}
