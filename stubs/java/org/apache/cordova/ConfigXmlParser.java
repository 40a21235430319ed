// Stand-in for Apache Cordova (not served): reads res/xml/config.xml (if the app has one): plugins (<feature>),
// <preference>s and the start page (<content src>).
package org.apache.cordova;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;

public class ConfigXmlParser {
    private String launchUrl = "file:///android_asset/www/index.html";
    private final CordovaPreferences prefs = new CordovaPreferences();
    private final ArrayList<PluginEntry> pluginEntries = new ArrayList<>();

    public CordovaPreferences getPreferences() { return prefs; }

    public ArrayList<PluginEntry> getPluginEntries() { return pluginEntries; }

    public String getLaunchUrl() { return launchUrl; }

    public void parse(Context context) {
        int id = context.getResources().getIdentifier("config", "xml", context.getPackageName());
        // Cordova logs an error when config.xml is missing; this stub returns quietly, keeping the
        // default start page, no preferences and no plugins.
        if (id == 0) return;
        XmlResourceParser xml = context.getResources().getXml(id);
        try {
            String service = null, pluginClass = null;
            boolean onload = false;
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT; event = xml.next()) {
                String tag = xml.getName();
                if (event == XmlPullParser.START_TAG) {
                    if ("feature".equals(tag)) {
                        service = xml.getAttributeValue(null, "name");
                        pluginClass = null;
                        onload = false;
                    } else if ("param".equals(tag) && service != null) {
                        String name = xml.getAttributeValue(null, "name");
                        if ("android-package".equals(name)) pluginClass = xml.getAttributeValue(null, "value");
                        else if ("onload".equals(name)) onload = "true".equals(xml.getAttributeValue(null, "value"));
                    } else if ("preference".equals(tag)) {
                        prefs.set(xml.getAttributeValue(null, "name"), xml.getAttributeValue(null, "value"));
                    } else if ("content".equals(tag)) {
                        String src = xml.getAttributeValue(null, "src");
                        if (src != null) launchUrl = src.contains(":") ? src : "file:///android_asset/www/" + src;
                    }
                } else if (event == XmlPullParser.END_TAG && "feature".equals(tag)) {
                    if (pluginClass != null) pluginEntries.add(new PluginEntry(service, pluginClass, onload));
                    service = null;
                }
            }
        } catch (Exception e) {
            // A malformed file makes this stub throw, while Cordova prints the parse error and
            // carries on with what it has read.
            throw new IllegalStateException("bad config.xml", e);
        } finally {
            xml.close();
        }
    }
}
