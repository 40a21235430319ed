// Stand-in for Apache Cordova (not served): base of native plugins the page calls by service name and action.
package org.apache.cordova;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
    public CordovaWebView webView;
    public CordovaInterface cordova;
    protected CordovaPreferences preferences;
    private String serviceName;

    public final void privateInitialize(String serviceName, CordovaInterface cordova, CordovaWebView webView, CordovaPreferences preferences) {
        this.serviceName = serviceName;
        this.cordova = cordova;
        this.webView = webView;
        this.preferences = preferences;
        initialize(cordova, webView);
    }

    public String getServiceName() { return serviceName; }

    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
    }

    public boolean execute(String action, String rawArgs, CallbackContext callbackContext) throws JSONException {
        return execute(action, new JSONArray(rawArgs), callbackContext);
    }

    /** Returns false for an action the plugin does not know. */
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        return false;
    }

    public Object onMessage(String id, Object data) { return null; }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) throws JSONException {
    }

    public void onRestoreStateForActivityResult(Bundle state, CallbackContext callbackContext) {
    }

    public Bundle onSaveInstanceState() { return null; }

    /** null: no opinion; FALSE blocks the page from loading {@code url}. */
    public Boolean shouldAllowRequest(String url) { return null; }

    /** null: no opinion; FALSE keeps a page at {@code url} from calling plugins. */
    public Boolean shouldAllowBridgeAccess(String url) { return null; }

    /** true: the plugin handled the navigation to {@code url} and the web view does not load it. */
    public boolean onOverrideUrlLoading(String url) { return false; }
}
