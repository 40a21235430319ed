package com.quanotor.partner.listener;

/** Told of an EventBus event that a host page received for one of its views. */
public interface EventListener {
    void onEvent(Object event);
}
