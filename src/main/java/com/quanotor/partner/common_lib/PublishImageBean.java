/*
 * Holds one image URL, which can be read and written and is null until set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class PublishImageBean implements Serializable {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
