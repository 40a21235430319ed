package com.quanotor.im.impl;

import com.quanotor.im.api.model.main.OnlineStateChangeObservable;

/**
 * UI-kit state shared by the chat screens.
 */
public final class NimUIKitImpl {

    private static final OnlineStateChangeObservable onlineStateChangeObservable = new OnlineStateChangeObservable();

    private NimUIKitImpl() {
    }

    /**
     * Online state needs the IM SDK's event subscription, which the served SDK (3.2.0) does not
     * have, so it is off and contacts show no online state.
     */
    public static boolean enableOnlineState() {
        return false;
    }

    public static OnlineStateChangeObservable getOnlineStateChangeObservable() {
        return onlineStateChangeObservable;
    }
}
