/*
 * Exposes one boolean refresh flag through isRefresh only.
 */
package com.quanotor.partner.event;

public class TodoRefreshEvent {
    private boolean refresh;

    public boolean isRefresh() {
        return refresh;
    }
}
