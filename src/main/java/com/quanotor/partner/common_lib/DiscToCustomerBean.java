/*
 * Serializable pair of a title and an int count, both fixed at construction and never changed by
 * the class.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class DiscToCustomerBean implements Serializable {
    private String title;
    private int count;

    public DiscToCustomerBean(String title, int count) {
        this.title = title;
        this.count = count;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }
}
