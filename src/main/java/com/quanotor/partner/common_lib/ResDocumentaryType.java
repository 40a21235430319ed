/*
 * Describes one named type with a boxed id and a boxed default flag, so either reads as null when
 * absent.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResDocumentaryType implements Serializable {
    private Integer defaultFlag;
    private Integer id;
    private String name;

    public Integer getDefaultFlag() {
        return defaultFlag;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
