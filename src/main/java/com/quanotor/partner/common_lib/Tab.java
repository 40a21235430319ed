/*
 * A serializable tab description made of a title resource id, a type and an optional icon resource
 * id.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class Tab implements Serializable {
    private int titleResId;
    private int type;
    private int iconResId;

    /**
     * The two-argument form leaves iconResId at 0.
     */
    public Tab(int titleResId, int type) {
        this.titleResId = titleResId;
        this.type = type;
    }

    /**
     * In this form the icon id comes before the type, unlike the order of the fields.
     */
    public Tab(int titleResId, int iconResId, int type) {
        this.titleResId = titleResId;
        this.iconResId = iconResId;
        this.type = type;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public int getType() {
        return type;
    }
}
