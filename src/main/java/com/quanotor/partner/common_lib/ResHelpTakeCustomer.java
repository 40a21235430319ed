package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResHelpTakeCustomer implements Serializable {
    private String id;
    private boolean select;

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
