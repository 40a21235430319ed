package com.quanotor.partner.event;

public class MyDiscSearchInputEvent {
    private String content;

    public MyDiscSearchInputEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
