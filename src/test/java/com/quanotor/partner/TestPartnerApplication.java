package com.quanotor.partner;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.alibaba.android.arouter.utils.Consts;
import com.quanotor.module_base.utils.SpUtils;
import com.quanotor.partner.base.BaseApplication;

import java.io.File;
import java.lang.reflect.Method;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;

import org.robolectric.TestLifecycleApplication;

/**
 * Robolectric's Application (robolectric.properties). ARouter.init() finds its route classes by
 * scanning the APK's dex files, which do not exist here; its other source is a SharedPreferences
 * cache, read when the app version is unchanged. This fills that cache from the class path, as the
 * device's dex scan would, then runs the real Application.
 */
public class TestPartnerApplication extends BaseApplication implements TestLifecycleApplication {
    static final String ROUTES = "com.alibaba.android.arouter.routes";

    @Override
    public void onCreate() {
        seedARouterCache(this);
        // the app's own server setting (UrlSettingFragment's key) points at the backend stand-in
        SpUtils.put(this, "url_setting", AppRobot.backend().baseUrl());
        forgetEarlierApplication(this);
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    /**
     * Robolectric empties the main looper after each test, but an answer still on its way (a test
     * may end once the backend has changed its data) would be posted into the next test's looper
     * and run there on this test's screens. The request threads hand their answers on first (10 s
     * at the most), so that they are emptied with the rest.
     */
    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + 10000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            quiet = requestThreadBusy() ? 0 : quiet + 1;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Whether an OkHttp call or an Rx I/O task (the app's requests) is running or blocked. */
    private static boolean requestThreadBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            String name = thread.getName();
            boolean requests = (name.startsWith("OkHttp") && !name.equals("OkHttp ConnectionPool")) || name.startsWith("RxIoScheduler");
            if (requests && (thread.getState() == Thread.State.RUNNABLE || thread.getState() == Thread.State.BLOCKED)) {
                return true;
            }
        }
        return false;
    }

    /**
     * ARouter, the open-activity tracker, the event bus, the request list and the double-tap guard live once per JVM, and
     * Robolectric destroys none of an earlier test's screens: each test starts as the app does after it was closed.
     */
    static void forgetEarlierApplication(Context app) {
        try {
            org.greenrobot.eventbus.EventBus bus = org.greenrobot.eventbus.EventBus.getDefault();
            java.lang.reflect.Field subscribers = org.greenrobot.eventbus.EventBus.class.getDeclaredField("typesBySubscriber");
            subscribers.setAccessible(true);
            for (Object screen : new java.util.ArrayList<>(((java.util.Map<?, ?>) subscribers.get(bus)).keySet())) {
                bus.unregister(screen);
            }
            bus.removeAllStickyEvents();
            java.lang.reflect.Field requests = com.quanotor.partner.http.HttpManager.class.getDeclaredField("requests");
            requests.setAccessible(true);
            java.lang.reflect.Field single = com.quanotor.partner.http.HttpManager.class.getDeclaredField("instance");
            single.setAccessible(true);
            if (single.get(null) != null) {
                for (Object tag : new java.util.ArrayList<>(((java.util.Map<?, ?>) requests.get(single.get(null))).keySet())) {
                    ((com.quanotor.partner.http.HttpManager) single.get(null)).cancel((String) tag);
                }
            }
            java.lang.reflect.Field lastClick = com.quanotor.module_base.utils.ClickUtils.class.getDeclaredField("lastClickTime");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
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
