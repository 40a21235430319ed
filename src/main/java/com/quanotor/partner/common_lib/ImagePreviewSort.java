/*
 * Mutable, serializable entry holding content text, an int index and type, and a select flag, each
 * with a plain getter and setter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ImagePreviewSort implements Serializable {
    private String content;
    private int index;
    private int type;
    /**
     * False on a new instance until setSelect(true) is called; index and type likewise start at 0.
     */
    private boolean select;

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getContent() {
        return content;
    }

    public boolean isSelect() {
        return select;
    }
}
