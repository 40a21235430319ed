/*
 * Serializable filter option pairing display content with a boxed index, both fixed at
 * construction; the index may be null because it is an Integer.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class CommonFilterBean implements Serializable {
    private String content;
    private Integer index;

    public CommonFilterBean(String content, Integer index) {
        this.content = content;
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public Integer getIndex() {
        return index;
    }
}
