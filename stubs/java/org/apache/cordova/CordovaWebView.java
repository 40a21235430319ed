// Stand-in for Apache Cordova (not served): the web view that hosts the page and its plugins.
package org.apache.cordova;

import android.view.View;

import java.util.List;

public interface CordovaWebView {
    void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences);

    boolean isInitialized();

    View getView();

    String getUrl();

    void loadUrl(String url);

    void loadUrlIntoView(String url, boolean recreatePlugins);

    void handleDestroy();

    PluginManager getPluginManager();

    CordovaPreferences getPreferences();

    void sendPluginResult(PluginResult result, String callbackId);
}
