package com.quanotor.partner.event;

/** The refuse page's name for the refusal reason: the detail hears it as a RefuseReasonEvent. */
public class RecommendRefuseEvent extends RefuseReasonEvent {

    public RecommendRefuseEvent(String reason) {
        super(reason);
    }
}
