package com.quanotor.partner.event;

public class DiscSearchInputEvent {
    private String content;

    public DiscSearchInputEvent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
