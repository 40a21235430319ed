/*
 * Holds a single iconUrl, set once through the only constructor and read back through getIconUrl.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCircleLikeListBean implements Serializable {
    private String iconUrl;

    public ResCircleLikeListBean(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
