package com.quanotor.partner.event;

public class BusinessCircleEvent {
    private String name;
    private String code;

    public BusinessCircleEvent(String name, String code) {
        this.name = name;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }
}
