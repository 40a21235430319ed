/*
 * Wraps one Bundle that every put call writes into, each returning the builder for chaining. build
 * returns that same Bundle, so a put after build still changes it.
 */
package com.quanotor.module_base.base;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/** Builds the argument Bundle of a screen in one chain: new BundleBuilder().put("id", 1).put("name", "x").build(). */
public class BundleBuilder {
    private final Bundle bundle = new Bundle();

    /** Puts the value under the Bundle type that matches it (String, int, long, boolean, Parcelable, Serializable...). */
    public BundleBuilder put(String key, Object value) {
        // A null value is stored as a null String, so the key exists but reads back as null. The
        // order of the tests matters: String comes before CharSequence, String[] before
        // Serializable, and Parcelable before Serializable, so each value lands under its most
        // specific type. A value matching no branch throws IllegalArgumentException naming the key
        // and class instead of being dropped.
        if (value == null) {
            bundle.putString(key, null);
        } else if (value instanceof String) {
            bundle.putString(key, (String) value);
        } else if (value instanceof Integer) {
            bundle.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            bundle.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            bundle.putBoolean(key, (Boolean) value);
        } else if (value instanceof Double) {
            bundle.putDouble(key, (Double) value);
        } else if (value instanceof Float) {
            bundle.putFloat(key, (Float) value);
        } else if (value instanceof CharSequence) {
            bundle.putCharSequence(key, (CharSequence) value);
        } else if (value instanceof String[]) {
            bundle.putStringArray(key, (String[]) value);
        } else if (value instanceof Parcelable) {
            bundle.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            bundle.putSerializable(key, (Serializable) value);
        } else if (value instanceof Bundle) {
            bundle.putBundle(key, (Bundle) value);
        } else {
            throw new IllegalArgumentException("Unsupported bundle value for " + key + ": " + value.getClass());
        }
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    /**
     * A Class is Serializable, so it is stored with putSerializable and reads back with
     * getSerializable.
     */
    public BundleBuilder putClass(String key, Class<?> value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
