package com.quanotor.partner.simditor;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quanotor.partner.simditor.options.SimditorOptions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the rich-text editor page (assets/simditor/editor.html) in a WebView. The page reports
 * every change of its HTML through the "simditorBridge" interface, so the controller always holds
 * the current content; content set or inserted from the app is sent to the page as JavaScript.
 */
public class SimditorController {
    public static final String PAGE = "file:///android_asset/simditor/editor.html";
    public static final String BRIDGE = "simditorBridge";

    private final SimditorOptions options;
    private final WebView webView;
    private volatile String content = "";
    private boolean editable = true;
    private boolean pageReady;

    public SimditorController(SimditorOptions options, WebView webView) {
        this.options = options;
        this.webView = webView;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new Bridge(), BRIDGE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                pageReady = true;
                run("editor.setPlaceholder(" + JSONObject.quote(options.getPlaceholder()) + ")");
                showContent();
            }
        });
        webView.loadUrl(PAGE);
    }

    public void setContent(String html) {
        setContent(html, true);
    }

    /** Replaces the content; a page that is not editable only shows it. */
    public void setContent(String html, boolean editable) {
        this.content = html == null ? "" : html;
        this.editable = editable;
        showContent();
    }

    /** Inserts HTML at the caret (the page reports the whole content back). */
    public void insertHtml(String html) {
        synchronized (this) {
            content = content + html;
        }
        run("editor.insertHtml(" + JSONObject.quote(html) + ")");
    }

    public void getContent(ContentCallback callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("content", content);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        callback.onContent(json.toString());
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    private void showContent() {
        run("editor.setValue(" + JSONObject.quote(content) + ", " + editable + ")");
    }

    private void run(String script) {
        if (pageReady) {
            webView.loadUrl("javascript:" + script);
        }
    }

    /** What the page calls. */
    public class Bridge {
        @JavascriptInterface
        public void onChange(String html) {
            synchronized (SimditorController.this) {
                content = html == null ? "" : html;
            }
        }
    }
}
