/*
 * Lazily creates one instance through double-checked locking on a volatile field and opens the
 * private preferences file once, in the constructor. Every getter and putter then works on that
 * single SharedPreferences object.
 */
package com.solbeno.feimeng.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solbeno.feimeng.App;

/**
 * One SharedPreferences file for the whole app, opened on the application context.
 */
public class SharedPreUtils {
    private static final String SHARED_NAME = "feimeng_shared";
    private static volatile SharedPreUtils sInstance;
    private SharedPreferences sharedPreferences;

    public static SharedPreUtils getInstance() {
        if (sInstance == null)
            synchronized (SharedPreUtils.class) {
                if (sInstance == null)
                    sInstance = new SharedPreUtils();
            }
        return sInstance;
    }

    /**
     * Needs App's context to exist already, so the first getInstance call must come after the
     * application has set it.
     */
    private SharedPreUtils() {
        sharedPreferences = App.getAppContext().getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
    }

    /**
     * An absent key reads as "".
     */
    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get that follows sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sharedPreferences.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sharedPreferences.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }
}
