/*
 * Carries one boolean that tells whether the data is complete, fixed at construction.
 */
package com.quanotor.partner.event;

public class ProcessDataEvent {
    private boolean complete;

    public ProcessDataEvent(boolean complete) {
        this.complete = complete;
    }

    public boolean isComplete() {
        return complete;
    }
}
