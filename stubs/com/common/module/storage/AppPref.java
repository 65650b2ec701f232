package com.common.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the maker's common module (not served): the app's key-value settings, kept in one
 * SharedPreferences file. One instance per process, holding the application context.
 */
public final class AppPref {

    private static final String PREFS_NAME = "app_pref";

    private static AppPref instance;

    private final Context appContext;
    private final SharedPreferences prefs;

    private AppPref(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // A process has one application, so one instance; a new application (as each Robolectric
    // test makes) gets a new instance over its own preferences.
    public static synchronized AppPref getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new AppPref(appContext);
        }
        return instance;
    }

    public boolean getValue(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public int getValue(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public String getValue(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    // apply() updates the in-memory map at once, so a read right after a write sees the new value.
    public void setValue(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void setValue(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void setValue(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
