package com.quanotor.partner.event;

/** A recommendation's refusal reason, typed on the refuse page and heard by the recommendation's detail. */
public class RefuseReasonEvent {
    private String reason;

    public RefuseReasonEvent() {
    }

    public RefuseReasonEvent(String reason) {
        this.reason = reason;
    }

    public String getReason() {
        return reason;
    }
}
