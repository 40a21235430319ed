/*
 * Carries one number string, set by the constructor and then only read.
 */
package com.quanotor.partner.event;

public class ExamineApproveEvent {
    private String number;

    public ExamineApproveEvent(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
