/*
 * Opens a routed fragment inside a host activity using ARouter. The fragment path is resolved
 * first, only to learn the fragment's class. Then the activity route is launched with the caller's
 * Bundle and that class as an extra. The shorter overloads use TitleBarActivity as the host and a
 * null Bundle.
 */
package com.quanotor.im;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class ArouterUtils {

    /**
     * Route paths registered with ARouter; TitleBarActivity is the default host used by the
     * two-argument and three-argument go overloads.
     */
    public interface UrlConstant {

        String TitleBarActivity = "/TitleBarActivity/TitleBarActivity";
        String EstateDetailFragment = "/EstateDetailFragment/EstateDetailFragment";
        String CustomerDetailsFragment = "/CustomerDetailsFragment/CustomerDetailsFragment";
        String ProcessFragment = "/ProcessFragment/ProcessFragment";
        String CustomerListFragment = "/CustomerListFragment/CustomerListFragment";
        String MyDiscListFragment = "/MyDiscListFragment/MyDiscListFragment";

    }


    public static void go(Context context, String targetfragmentPath) {
        go(context, targetfragmentPath, null);
    }

    public static void go(Context context, String targetfragmentPath, Bundle bundle) {
        go(context, UrlConstant.TitleBarActivity, targetfragmentPath, bundle);
    }

    public static void go(Context context, String targetActivityPath, String targetfragmentPath, Bundle bundle) {
        // Building the fragment route without a context yields a fragment instance; only its class
        // is used, and the instance is then discarded.
        Fragment fragment = (Fragment) ARouter.getInstance().build(targetfragmentPath).navigation();
        // An unknown fragment path yields null, and then nothing is opened.
        if (fragment == null) return;
        // The host activity receives the fragment's Class under the "targetClass" key, next to
        // whatever the bundle carries.
        ARouter.getInstance().build(targetActivityPath).with(bundle).withSerializable("targetClass", fragment.getClass()).navigation(context);
    }

}
