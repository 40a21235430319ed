package com.quanotor.module_base.base;

/** One "label: value" row of an IM to-do message's content list; type tells how the value is meant. */
public class ContentParam {
    private String label;
    private String value;
    private String type;

    public ContentParam(String label, String value, String type) {
        this.label = label;
        this.value = value;
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
