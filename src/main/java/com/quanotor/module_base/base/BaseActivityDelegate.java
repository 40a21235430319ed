package com.quanotor.module_base.base;

import com.quanotor.module_base.utils.EventBusHelper;

import org.greenrobot.eventbus.EventBusException;

/**
 * The part of the base screen that a screen with another base class (a Cordova activity, a module fragment) takes in
 * by delegation: while the host is alive it receives the app's EventBus events through its @Subscribe methods.
 */
public class BaseActivityDelegate {
    private final Object host;

    public BaseActivityDelegate(Object host) {
        this.host = host;
    }

    public void onCreate() {
        try {
            EventBusHelper.getInstance().register(host);
        } catch (EventBusException e) {
            // the host has no @Subscribe methods: it takes no events
        }
    }

    public void onDestroy() {
        EventBusHelper.getInstance().unregister(host);
    }

    public void init() {
        onCreate();
    }

    public void destroy() {
        onDestroy();
    }
}
