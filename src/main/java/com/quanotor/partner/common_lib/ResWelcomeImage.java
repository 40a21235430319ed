/*
 * Serializable holder for an image URL string, an int logo value and two color strings. Each has a
 * plain getter and setter that store and return the value unchanged, with no defaults, so the
 * strings are null and logo is 0 until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResWelcomeImage implements Serializable {

    private String screenImageUrl;
    private int logo;
    private String upColor;
    private String downColor;

    public String getScreenImageUrl() {
        return screenImageUrl;
    }

    public void setScreenImageUrl(String screenImageUrl) {
        this.screenImageUrl = screenImageUrl;
    }

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    public String getUpColor() {
        return upColor;
    }

    public void setUpColor(String upColor) {
        this.upColor = upColor;
    }

    public String getDownColor() {
        return downColor;
    }

    public void setDownColor(String downColor) {
        this.downColor = downColor;
    }
}
