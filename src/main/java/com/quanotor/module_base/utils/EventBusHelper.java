package com.quanotor.module_base.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quanotor.partner.AppSession;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers subscribers on the default EventBus, and keeps the list of the app's live activities (through the
 * Application's lifecycle callbacks, from the first getInstance() on) so a screen can ask whether another one, named
 * by its simple class name, is open, or close it.
 */
public class EventBusHelper implements Application.ActivityLifecycleCallbacks {
    private static EventBusHelper instance;
    private final List<Activity> activities = new ArrayList<>();

    private EventBusHelper() {
    }

    public static synchronized EventBusHelper getInstance() {
        if (instance == null) {
            instance = new EventBusHelper();
            if (AppSession.getInstance().getContext() != null) {
                ((Application) AppSession.getInstance().getContext().getApplicationContext())
                        .registerActivityLifecycleCallbacks(instance);
            }
        }
        return instance;
    }

    public void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /** True when an activity of that simple class name is open and not finishing. */
    public synchronized boolean isActivityAlive(String simpleName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName) && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean hasActivity(String simpleName) {
        for (Activity activity : activities) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                return true;
            }
        }
        return false;
    }

    /** Finishes every open activity of that simple class name. */
    public synchronized void finishActivity(String simpleName) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().getSimpleName().equals(simpleName)) {
                activity.finish();
            }
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
