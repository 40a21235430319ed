package com.quanotor.partner;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.utils.Consts;
import com.quanotor.module_base.utils.SpUtils;
import com.quanotor.partner.base.BaseApplication;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

/**
 * Robolectric's Application (robolectric.properties). ARouter.init() finds its route classes by
 * scanning the APK's dex files, which do not exist here; its other source is a SharedPreferences
 * cache, read when the app version is unchanged. This fills that cache from the class path, as the
 * device's dex scan would, then runs the real Application.
 */
public class TestPartnerApplication extends BaseApplication {
    static final String ROUTES = "com.alibaba.android.arouter.routes";

    @Override
    public void onCreate() {
        seedARouterCache(this);
        // the app's own server setting (UrlSettingFragment's key) points at the backend stand-in
        SpUtils.put(this, "url_setting", AppRobot.backend().baseUrl());
        forgetEarlierApplication(this);
        super.onCreate();
    }

    /** ARouter and the open-activity tracker live once per JVM: each test's Application takes them over. */
    static void forgetEarlierApplication(Context app) {
        try {
            java.lang.reflect.Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            router.setAccessible(true);
            router.set(null, app);
            java.lang.reflect.Field tracker = com.quanotor.module_base.utils.EventBusHelper.class.getDeclaredField("instance");
            tracker.setAccessible(true);
            tracker.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static void seedARouterCache(Context context) {
        try {
            Set<String> names = new TreeSet<>();
            Enumeration<URL> dirs = TestPartnerApplication.class.getClassLoader().getResources(ROUTES.replace('.', '/'));
            while (dirs.hasMoreElements()) {
                URL url = dirs.nextElement();
                if ("file".equals(url.getProtocol())) {
                    for (String f : new File(url.toURI()).list()) {
                        if (f.endsWith(".class")) names.add(ROUTES + "." + f.substring(0, f.length() - 6));
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    for (JarEntry e : Collections.list(((JarURLConnection) url.openConnection()).getJarFile().entries())) {
                        String n = e.getName().replace('/', '.');
                        if (n.startsWith(ROUTES + ".") && n.endsWith(".class")) names.add(n.substring(0, n.length() - 6));
                    }
                }
            }
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, Context.MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, names)
                    .putString(Consts.LAST_VERSION_NAME, pi.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, pi.versionCode)
                    .commit();
        } catch (Exception e) {
            throw new IllegalStateException("cannot seed ARouter's route cache", e);
        }
    }
}
