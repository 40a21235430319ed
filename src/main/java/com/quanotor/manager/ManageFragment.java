/*
 * Hosts a Cordova web page at the configured base URL and reloads it on a reload event. The reload
 * happens only while the web view shows the bundled asset error page.
 */
package com.quanotor.manager;

import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.config.ApiConfig;
import com.quanotor.partner.cordova.CordovaFragment;
import com.quanotor.partner.event.PageReloadEvent;

import org.greenrobot.eventbus.Subscribe;

/**
 * The route path registers this fragment with ARouter.
 */
@Route(path = "/ManagerFragment/ManagerFragment")
public class ManageFragment extends CordovaFragment {

    @Override
    public String getUrl() {
        return ApiConfig.getBaseUrl();
    }

    @Subscribe
    public void onEventMainThread(Object event) {
        // Any posted object arrives here, so only a PageReloadEvent counts, and only while the
        // error page is showing. Reload events on a working page are ignored.
        if (event instanceof PageReloadEvent && TextUtils.equals("file:///android_asset/error.html", webView.getUrl())) {
            loadUrl();
        }
    }
}
