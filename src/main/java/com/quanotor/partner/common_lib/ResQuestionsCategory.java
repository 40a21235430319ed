/*
 * Holds one question category as a read-only String id and name.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResQuestionsCategory implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
