package com.ixvivel.im_sdk.model;

/**
 * Count of trade reports waiting for confirmation.
 */
public class TradeReportEvent {
    private int value;

    public TradeReportEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
