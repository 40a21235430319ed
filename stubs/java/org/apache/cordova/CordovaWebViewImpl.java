// Stand-in for Apache Cordova (not served): loads pages into an android WebView, reports page events to the plugin manager, and
// gives the page a bridge: window.cordovaBridge.exec(service, action, callbackId, argsJson) runs a plugin; results come back
// through window.cordovaBridgeResult(callbackId, status, message, keepCallback) (status: 1 ok, 2 error).
package org.apache.cordova;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class CordovaWebViewImpl implements CordovaWebView {
    private final CordovaWebViewEngine engine;
    private final Handler main = new Handler(Looper.getMainLooper());
    private PluginManager pluginManager;
    private CordovaPreferences preferences;

    public CordovaWebViewImpl(CordovaWebViewEngine engine) {
        this.engine = engine;
        preferences = engine.preferences;
    }

    public static CordovaWebViewEngine createEngine(Context context, CordovaPreferences preferences) {
        return new CordovaWebViewEngine(context, preferences);
    }

    @Override
    public void init(CordovaInterface cordova, List<PluginEntry> pluginEntries, CordovaPreferences preferences) {
        this.preferences = preferences;
        pluginManager = new PluginManager(this, cordova, pluginEntries);
        WebView webView = engine.webView;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void exec(final String service, final String action, final String callbackId, final String argsJson) {
                // Plugin calls run on the main thread here; Cordova runs execute on the bridge
                // thread that received the call, so plugin code there must post UI work itself.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        pluginManager.exec(service, action, callbackId, argsJson == null ? "[]" : argsJson);
                    }
                });
            }
        }, "cordovaBridge");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return pluginManager.onOverrideUrlLoading(url) || !pluginManager.shouldAllowRequest(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                pluginManager.postMessage("onPageStarted", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pluginManager.postMessage("onPageFinished", url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JSONObject data = new JSONObject();
                try {
                    data.put("errorCode", errorCode).put("description", description).put("url", failingUrl);
                } catch (JSONException ignored) {
                }
                pluginManager.postMessage("onReceivedError", data);
            }
        });
    }

    @Override public boolean isInitialized() { return pluginManager != null; }

    @Override public View getView() { return engine.webView; }

    @Override public String getUrl() { return engine.webView.getUrl(); }

    @Override public PluginManager getPluginManager() { return pluginManager; }

    @Override public CordovaPreferences getPreferences() { return preferences; }

    @Override
    public void loadUrl(String url) {
        loadUrlIntoView(url, true);
    }

    @Override
    public void loadUrlIntoView(String url, boolean recreatePlugins) {
        // recreatePlugins is ignored, so plugins and their state stay across page loads; Cordova
        // resets the plugins when it is true.
        engine.webView.loadUrl(url);
    }

    @Override
    public void handleDestroy() {
        // Plugins are not told of the destroy here; Cordova first calls their onDestroy.
        engine.webView.loadUrl("about:blank");
        engine.webView.destroy();
    }

    @Override
    public void sendPluginResult(PluginResult result, String callbackId) {
        final String js = "window.cordovaBridgeResult && window.cordovaBridgeResult(" + JSONObject.quote(callbackId) + ","
                + result.getStatus() + "," + result.getMessage() + "," + result.getKeepCallback() + ")";
        main.post(new Runnable() {
            @Override
            public void run() {
                engine.webView.evaluateJavascript(js, null);
            }
        });
    }
}
