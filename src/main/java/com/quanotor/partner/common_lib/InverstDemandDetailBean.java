/*
 * Serializable title and content row, both set in the constructor, never changed, and read through
 * getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class InverstDemandDetailBean implements Serializable {
    private String title;
    private String content;

    public InverstDemandDetailBean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
