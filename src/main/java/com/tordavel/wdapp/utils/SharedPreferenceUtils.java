package com.tordavel.wdapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's own stored values (auth token, messaging token).
 */
public class SharedPreferenceUtils {

    private final SharedPreferences preferences;

    private SharedPreferenceUtils(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static SharedPreferenceUtils getInstance(Context context) {
        return new SharedPreferenceUtils(context.getApplicationContext());
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * Returns null when nothing is stored under key.
     */
    public String getStringValue(String key) {
        return getStringValue(key, null);
    }

    /**
     * A null value removes key.
     */
    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }
}
