/*
 * Fluent wrapper that fills one Bundle through chained put calls and then hands it out with
 * getBundle.
 */
package com.quanotor.partner.http.bundle;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;

import java.io.Serializable;

public class BundleBuilder {
    public static final String TARGET_CLASS = "targetClass";
    private Bundle bundle;

    public BundleBuilder() {
        bundle = new Bundle();
    }

    public BundleBuilder putSerializable(String key, Serializable serializable) {
        bundle.putSerializable(key, serializable);
        return this;
    }

    public BundleBuilder putBundle(Bundle b) {
        // putAll copies every entry of b and overwrites keys that are already present.
        bundle.putAll(b);
        return this;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putSparseParcelableArray(String key, SparseArray<? extends Parcelable> value) {
        bundle.putSparseParcelableArray(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }


    /**
     * Returns the same live Bundle, not a copy. Puts made after this call still change it.
     */
    public Bundle getBundle() {
        return bundle;
    }

}
