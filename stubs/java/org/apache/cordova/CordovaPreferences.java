// Stand-in for Apache Cordova (not served): the <preference> values of config.xml, overridable by the launching intent's extras.
package org.apache.cordova;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CordovaPreferences {
    private final Map<String, String> prefs = new HashMap<>();
    private Bundle extras;

    public void setPreferencesBundle(Bundle extras) {
        this.extras = extras;
    }

    public void set(String name, String value) {
        prefs.put(name.toLowerCase(Locale.ENGLISH), value);
    }

    public String getString(String name, String defaultValue) {
        String key = name.toLowerCase(Locale.ENGLISH);
        if (extras != null && extras.get(key) != null) return String.valueOf(extras.get(key));
        String value = prefs.get(key);
        return value != null ? value : defaultValue;
    }

    public boolean contains(String name) {
        return getString(name, null) != null;
    }

    public int getInteger(String name, int defaultValue) {
        String value = getString(name, null);
        return value == null ? defaultValue : Long.decode(value.replace("#", "0x")).intValue();
    }

    public boolean getBoolean(String name, boolean defaultValue) {
        String value = getString(name, null);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }
}
