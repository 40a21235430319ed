/*
 * Reads and writes settings in the app's default SharedPreferences, the same store PreferenceStore
 * uses without a file name. put chooses the typed editor method from the value's runtime type, but
 * get reads strings only, so a value stored as Boolean, Integer, Long or Float has to be read
 * through PreferenceStore with a default of that type.
 */
package com.quanotor.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/** Single settings (e.g. "url_setting", the server address) in the app's default SharedPreferences. */
public class SpUtils {

    private static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String get(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value becomes putString(key, null), which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk in the background.
        editor.apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
