/*
 * Carries a photo's md5 string and url, fixed at construction. Implementing Serializable lets it
 * pass through Java serialization.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

public class PhotoEvent implements Serializable {
    private String md5;
    private String url;

    public PhotoEvent(String md5, String url) {
        this.md5 = md5;
        this.url = url;
    }

    public String getMd5() {
        return md5;
    }

    public String getUrl() {
        return url;
    }
}
