/*
 * Shows a web page inside an activity, taking the URL from the launching intent's "url" extra and
 * using a fixed default when that extra is missing or empty. onCreate builds an Html5WebView in
 * code, adds it to the web_layout frame and attaches a chrome client that drives the horizontal
 * progress bar before loading. The back key walks back through the page history and closes the
 * activity only when there is none left. onResume and onPause report page start and end to the
 * analytics interface, and onDestroy empties, detaches and destroys the web view.
 */
package com.quanotor.im.entrance;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.quanotor.im.R;
import com.quanotor.im.common.ui.Html5WebView;
import com.quanotor.partner.umlibrary.UmengInterface;

public class WebViewActivity extends AppCompatActivity {
    private String mUrl;
    private FrameLayout mLayout;
    private Html5WebView mWebView;
    private ProgressBar mBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run before loadUrl below, since it is what fills mUrl.
        getParameter();
        mLayout = ((FrameLayout) findViewById(R.id.web_layout));
        mBar = (ProgressBar) findViewById(R.id.pb_h5_status);


        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // The view is created here rather than inflated, so onDestroy must remove it from this
        // frame itself before destroying it.
        mWebView = new Html5WebView(this);
        mWebView.setLayoutParams(params);
        mLayout.addView(mWebView);

        // Set before loadUrl so that progress events from the first load already reach the bar.
        mWebView.setWebChromeClient(new Html5WebChromeClient());
        mWebView.loadUrl(mUrl);
    }

    public void getParameter(){
        mUrl = getIntent().getStringExtra("url");
        // TextUtils.isEmpty is true for both null and "", so an absent extra and an empty one both
        // get the default.
        if(TextUtils.isEmpty(mUrl))mUrl = "https://m.house-partner.example";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true whether it goes back or finishes, so the default back handling never runs
        // as well; every other key falls through to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack())
                    mWebView.goBack();
                else
                    finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The page name is the simple class name, and it matches the name passed to onPageEnd in
        // onPause.
        UmengInterface.getAnalytics().onPageStart(getClass().getSimpleName());
        UmengInterface.getAnalytics().onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengInterface.getAnalytics().onPageEnd(getClass().getSimpleName());
        UmengInterface.getAnalytics().onPause(this);
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Clears the page with empty HTML and drops the history before detaching and
            // destroying; setting the field to null afterwards makes the null check skip this
            // block if it is reached again.
            mWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            mWebView.clearHistory();

            ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

    /**
     * Mirrors the load progress, 0 to 100, on mBar and then lets the base client do its own
     * handling.
     */
    class Html5WebChromeClient extends Html5WebView.BaseWebChromeClient {
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            mBar.setProgress(newProgress);
            // The bar hides at 100 and shows again for any other value, so it comes back when a
            // new page starts loading.
            if (newProgress == 100) {
                mBar.setVisibility(View.GONE);
            } else {
                mBar.setVisibility(View.VISIBLE);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }
}
