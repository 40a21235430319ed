/*
 * Serializable selectable option whose int id and title are fixed at construction and whose check
 * flag can be toggled afterwards. The constructor takes the title first and the id last.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class DealReportStatusBean implements Serializable {
    private int id;
    private String title;
    private boolean check;

    public DealReportStatusBean(String title, boolean check, int id) {
        this.title = title;
        this.check = check;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
