// Stand-in for Apache Cordova (not served): the android WebView a CordovaWebViewImpl drives.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebViewEngine {
    final WebView webView;
    final CordovaPreferences preferences;

    public CordovaWebViewEngine(Context context, CordovaPreferences preferences) {
        webView = new WebView(context);
        this.preferences = preferences;
    }
}
