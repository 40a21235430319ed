/*
 * Stores and reads single values in SharedPreferences: put picks the editor method from the
 * value's runtime type, and get picks the getter from the default's type, so a value has to be
 * read back with a default of the type it was stored as. A null file name selects the default
 * preferences shared with SpUtils; any other name opens a private file of that name.
 */
package com.quanotor.module_base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;


/**
 * Single values kept in SharedPreferences, typed by the default the caller gives (String, int, long, boolean,
 * float). Without a file name they go to the app's default preferences, the same store as SpUtils.
 */
public class PreferenceStore {

    private static SharedPreferences prefs(Context context, String fileName) {
        return fileName == null ? PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext())
                : context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        put(context, null, key, value);
    }

    public static void put(Context context, String fileName, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context, fileName).edit();
        // Types other than Integer, Long, Boolean and Float, e.g. a Double 1.5, fall through to
        // putString and are stored as the text "1.5".
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value reaches putString(key, null), which SharedPreferences treats as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply makes the change visible to later reads at once and writes it to disk in the
        // background.
        editor.apply();
    }

    /** The stored value, of the default's type; the default when nothing is stored. */
    public static Object get(Context context, String key, Object defaultValue) {
        return get(context, null, key, defaultValue);
    }

    public static Object get(Context context, String fileName, String key, Object defaultValue) {
        SharedPreferences prefs = prefs(context, fileName);
        if (defaultValue instanceof Integer) {
            return prefs.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return prefs.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return prefs.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return prefs.getFloat(key, (Float) defaultValue);
        }
        // A String, null or other default reads a string; SharedPreferences throws
        // ClassCastException when the key holds a value of another type.
        return prefs.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    /**
     * Removes from the default preferences only, not from a named file.
     */
    public static void remove(Context context, String key) {
        prefs(context, null).edit().remove(key).apply();
    }
}
