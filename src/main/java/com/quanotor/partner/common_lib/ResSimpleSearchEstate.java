package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResSimpleSearchEstate implements Serializable {
    private String id;

    public String getId() {
        return id;
    }
}
