/*
 * Keeps a synchronized list of online-state observers: register true appends, even a duplicate,
 * and false removes one occurrence.
 */
package com.quanotor.im.api.model.main;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the online-state observers.
 */
public class OnlineStateChangeObservable {

    private final List<OnlineStateChangeObserver> observers = new ArrayList<>();

    public synchronized void registerOnlineStateChangeListeners(OnlineStateChangeObserver observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }
}
