package com.quanotor.partner.message;

/**
 * Title and time of one robot message, as the home screen's message strip shows it.
 */
public class MessageSummary {
    private String title;
    private long time;

    public MessageSummary(String title, long time) {
        this.title = title;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public long getTime() {
        return time;
    }
}
