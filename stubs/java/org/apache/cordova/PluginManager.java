// Stand-in for Apache Cordova (not served): creates the config.xml plugins, runs the page's calls on them and passes
// web view events (page started/finished, load error) to the plugins and then to the host.
package org.apache.cordova;

import org.json.JSONException;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class PluginManager {
    final CordovaWebView webView;
    private final CordovaInterface cordova;
    private final Map<String, PluginEntry> entries = new LinkedHashMap<>();
    private final Map<String, CordovaPlugin> plugins = new LinkedHashMap<>();

    public PluginManager(CordovaWebView webView, CordovaInterface cordova, Collection<PluginEntry> pluginEntries) {
        this.webView = webView;
        this.cordova = cordova;
        if (pluginEntries != null) for (PluginEntry entry : pluginEntries) entries.put(entry.service, entry);
        for (PluginEntry entry : entries.values()) if (entry.onload) getPlugin(entry.service);
    }

    public CordovaPlugin getPlugin(String service) {
        CordovaPlugin plugin = plugins.get(service);
        PluginEntry entry = entries.get(service);
        if (plugin != null || entry == null) return plugin;
        try {
            plugin = (CordovaPlugin) Class.forName(entry.pluginClass).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create plugin " + entry.pluginClass, e);
        }
        plugin.privateInitialize(service, cordova, webView, webView.getPreferences());
        plugins.put(service, plugin);
        return plugin;
    }

    public void exec(String service, String action, String callbackId, String rawArgs) {
        CallbackContext callbackContext = new CallbackContext(callbackId, webView);
        CordovaPlugin plugin = getPlugin(service);
        if (plugin == null || Boolean.FALSE.equals(plugin.shouldAllowBridgeAccess(webView.getUrl()))) {
            // Here and below, every failure comes back as status ERROR with a text message;
            // Cordova answers with CLASS_NOT_FOUND_EXCEPTION, INVALID_ACTION and JSON_EXCEPTION
            // instead.
            callbackContext.error("no plugin " + service);
            return;
        }
        try {
            if (!plugin.execute(action, rawArgs, callbackContext)) callbackContext.error("invalid action " + action);
        } catch (JSONException e) {
            callbackContext.error(e.toString());
        }
    }

    public Object postMessage(String id, Object data) {
        for (CordovaPlugin plugin : plugins.values()) {
            Object result = plugin.onMessage(id, data);
            if (result != null) return result;
        }
        return cordova.onMessage(id, data);
    }

    public boolean onOverrideUrlLoading(String url) {
        for (CordovaPlugin plugin : plugins.values()) if (plugin.onOverrideUrlLoading(url)) return true;
        return false;
    }

    public boolean shouldAllowRequest(String url) {
        // Only a FALSE vote counts, and a URL no plugin has an opinion on is allowed; in Cordova
        // the first plugin with any opinion decides, and with none most URLs are refused.
        for (CordovaPlugin plugin : plugins.values()) if (Boolean.FALSE.equals(plugin.shouldAllowRequest(url))) return false;
        return true;
    }
}
