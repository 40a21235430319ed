/*
 * Holds one router instance that opens pages either by ARouter path or by a server route key. go
 * resolves the path with LogisticsCenter.completion, hands fragment routes to ArouterUtils and
 * navigates everything else through ARouter, unknown paths included. arouterGo looks the route key
 * up in the map set by setRouteMap and reports a missing key to the error callback. Otherwise it
 * packs the title, style, share text and params into a Bundle, opening web targets in
 * CordovaWebActivity and other targets through go.
 */
package com.quanotor.partner.arouterlibrary;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.exception.NoRouteFoundException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quanotor.im.ArouterUtils;
import com.quanotor.partner.cordova.CordovaWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's pages: by ARouter path (a fragment route opens inside TitleBarActivity), or by
 * the jump info the server sends, whose route key the route map turns into a path or a web page.
 */
public class Arouter {
    private static final Arouter INSTANCE = new Arouter();
    private final Map<String, String> routeMap = new HashMap<>();
    private ErrorCallBack errorCallBack;

    public static Arouter getInstance() {
        return INSTANCE;
    }

    public void setArouterMapErrorCallback(ErrorCallBack errorCallBack) {
        this.errorCallBack = errorCallBack;
    }

    /**
     * The route map from the app config: route key to an ARouter path, or to a web address.
     */
    public void setRouteMap(Map<String, String> routes) {
        // The map is replaced, not merged: keys missing from the new map stop resolving. A null
        // map leaves it empty, so every arouterGo then reaches the error callback.
        routeMap.clear();
        if (routes != null) {
            routeMap.putAll(routes);
        }
    }

    public void go(String path, Bundle bundle) {
        go(null, path, bundle);
    }

    public void go(Context context, String path) {
        go(context, path, null);
    }

    public void go(Context context, String path, Bundle bundle) {
        Postcard postcard = ARouter.getInstance().build(path);
        try {
            // completion fills in the route's type for a known path and throws
            // NoRouteFoundException for an unknown one.
            LogisticsCenter.completion(postcard);
        } catch (NoRouteFoundException e) {
            // ARouter's own navigation reports a path it doesn't know
            postcard.with(bundle).navigation(context);
            return;
        }
        // A fragment route is not navigated to directly; ArouterUtils opens it instead.
        if (postcard.getType() == RouteType.FRAGMENT) {
            ArouterUtils.go(context, path, bundle);
        } else {
            postcard.with(bundle).navigation(context);
        }
    }

    public void arouterGo(Context context, ArouterParams params) {
        arouterGo(context, params, false);
    }

    public void arouterGo(Context context, ArouterParams params, boolean hasQuestionnaire) {
        if (params == null) {
            return;
        }
        String target = routeMap.get(params.getRouteKey());
        if (target == null) {
            if (errorCallBack != null) {
                // hasQuestionnaire is only passed through to the callback; nothing else here reads
                // it.
                errorCallBack.error(context, params, hasQuestionnaire);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", params.getAppTitle());
        bundle.putInt("type", params.getTitleStyle());
        bundle.putString("shareContent", params.getShareContent());
        StringBuilder query = new StringBuilder();
        if (params.getParams() != null) {
            for (ArouterParams.Param param : params.getParams()) {
                bundle.putString(param.getLabel(), param.getValue());
                // The first param starts the query with "?" unless the target already has one.
                // Example: a target ending in "/p" with (id, 7) and (t, a b) gives
                // "?id=7&t=a%20b", and a target with "?x=1" gives "&id=7&t=a%20b".
                query.append(query.length() == 0 && target.indexOf('?') < 0 ? "?" : "&")
                        .append(Uri.encode(param.getLabel())).append('=').append(Uri.encode(param.getValue()));
            }
        }
        // Covers both "http" and "https" targets. Only web targets get the query string; other
        // targets receive the params through the bundle alone.
        if (target.startsWith("http")) {
            // Unlike go, this path needs a non-null context because it calls startActivity.
            Intent intent = new Intent(context, CordovaWebActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("url", target + query);
            context.startActivity(intent);
        } else {
            go(context, target, bundle);
        }
    }
}
