/*
 * Carries one int number, fixed at construction and read through getNumber.
 */
package com.quanotor.partner.event;

public class CopyToMeNumberEvent {
    private int number;

    public CopyToMeNumberEvent(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
