/*
 * Carries one logo path string, fixed at construction.
 */
package com.quanotor.partner.event;

public class SetLogoEvent {
    private String path;

    public SetLogoEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
