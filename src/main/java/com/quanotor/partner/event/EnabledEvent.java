/*
 * Wraps a single boolean flag, given at construction and changeable through setEnabled.
 */
package com.quanotor.partner.event;

public class EnabledEvent {
    private boolean enabled;
    public EnabledEvent(boolean enabled){
        this.enabled=enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
