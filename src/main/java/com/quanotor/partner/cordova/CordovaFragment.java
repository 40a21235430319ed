/*
 * The fragment registers with the event bus in onCreate and leaves it in onDestroy. onCreateView
 * builds the Cordova web view and loads the page. Page events come back as messages through the
 * custom CordovaInterfaceImpl into onMessage, which shows a loading dialog while a page loads and
 * switches to the error page on failure.
 */
package com.quanotor.partner.cordova;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.quanotor.module_base.utils.EventBusHelper;
import com.quanotor.partner.R;
import com.quanotor.partner.dialog.LoadingDialog;
import com.quanotor.partner.log.Logger;

import org.apache.cordova.ConfigXmlParser;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * An H5 page shown as a fragment (a tab of the main screen): a Cordova web view with the plugins of
 * config.xml, loading the page that getUrl() names. A load error shows the bundled error page, as
 * CordovaWebActivity does.
 */
public abstract class CordovaFragment extends Fragment {
    public static final String ERROR_URL = "file:///android_asset/error.html";
    protected CordovaWebView webView;
    protected CordovaInterfaceImpl cordovaInterface;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    private LoadingDialog loading;

    /**
     * The page to show.
     */
    public abstract String getUrl();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.getInstance().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        cordovaInterface = new CordovaInterfaceImpl(getActivity()) {
            // 将Cordova消息交给Fragment处理
            @Override
            public Object onMessage(String id, Object data) {
                return CordovaFragment.this.onMessage(id, data);
            }
        };
        // ConfigXmlParser reads the app's config.xml; its preferences choose the web engine, and
        // its plugin entries are the plugins the view is given.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(getActivity());
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();

        webView = new CordovaWebViewImpl(CordovaWebViewImpl.createEngine(getActivity(), preferences));
        webView.getView().setId(R.id.cordova_id);
        // init runs only on a view that is not yet initialized, and onCordovaInit then hands the
        // interface the view's plugin manager.
        if (!webView.isInitialized()) {
            webView.init(cordovaInterface, pluginEntries, preferences);
        }
        cordovaInterface.onCordovaInit(webView.getPluginManager());
        FrameLayout layout = new FrameLayout(getActivity());
        layout.addView(webView.getView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The page starts loading before the layout is returned.
        loadUrl();
        return layout;
    }

    /**
     * Loads getUrl(), or the error page when there is none.
     */
    public void loadUrl() {
        String url = getUrl();
        Logger.log((Object) ("url:" + url));
        // TextUtils.isEmpty is true for both null and "", so a subclass that gives no URL shows
        // the error page instead of loading nothing.
        webView.loadUrl(TextUtils.isEmpty(url) ? ERROR_URL : url);
    }

    public Object onMessage(String id, Object data) {
        if ("onPageStarted".equals(id)) {
            // The dialog is created on the first page start and reused for every later load in
            // this fragment.
            if (loading == null) {
                loading = new LoadingDialog(getActivity());
            }
            loading.showLoading();
        } else if ("onPageFinished".equals(id)) {
            if (loading != null) {
                loading.dismiss();
            }
        } else if ("onReceivedError".equals(id)) {
            if (loading != null) {
                loading.dismiss();
            }
            // On a load error the dialog is closed and the bundled error page replaces the failed
            // page. The method returns null for every id.
            webView.loadUrl(ERROR_URL);
        }
        return null;
    }

    @Subscribe
    public void onEventMainThread(Object event) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.getInstance().unregister(this);
        if (loading != null) {
            loading.dismiss();
        }
        // webView is null if onCreateView never ran, for example when the fragment is destroyed
        // before its view is built.
        if (webView != null) {
            webView.handleDestroy();
        }
    }
}
