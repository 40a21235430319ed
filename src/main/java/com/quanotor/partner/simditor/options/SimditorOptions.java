package com.quanotor.partner.simditor.options;

/** Settings of a rich-text editor page: the hint it shows while empty. */
public class SimditorOptions {
    private String placeholder = "";

    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }
}
