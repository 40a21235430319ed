package com.quanotor.im.api.model.main;

import java.util.Set;

/**
 * Told when contacts go on or off line.
 */
public interface OnlineStateChangeObserver {

    void onlineStateChange(Set<String> accounts);
}
