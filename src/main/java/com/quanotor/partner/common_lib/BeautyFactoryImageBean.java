/*
 * Serializable image entry that pairs a URL with a boolean state; state defaults to false, and
 * both fields have plain getters and setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class BeautyFactoryImageBean implements Serializable {
    private String url;
    private boolean state;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }
}
