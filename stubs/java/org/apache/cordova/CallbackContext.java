// Stand-in for Apache Cordova (not served): sends one plugin call's result back to the page.
package org.apache.cordova;

import org.json.JSONObject;

public class CallbackContext {
    private final String callbackId;
    private final CordovaWebView webView;
    private boolean finished;

    public CallbackContext(String callbackId, CordovaWebView webView) {
        this.callbackId = callbackId;
        this.webView = webView;
    }

    public String getCallbackId() { return callbackId; }

    public boolean isFinished() { return finished; }

    public void sendPluginResult(PluginResult result) {
        // A result sent after the call has finished is dropped silently here; Cordova also drops
        // it, but logs a warning first.
        if (finished) return;
        finished = !result.getKeepCallback();
        webView.sendPluginResult(result, callbackId);
    }

    public void success() { sendPluginResult(new PluginResult(PluginResult.Status.OK)); }

    public void success(String message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }

    public void success(JSONObject message) { sendPluginResult(new PluginResult(PluginResult.Status.OK, message)); }

    public void error(String message) { sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message)); }

    public void error(int message) { sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message)); }

    public void error(JSONObject message) { sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message)); }
}
