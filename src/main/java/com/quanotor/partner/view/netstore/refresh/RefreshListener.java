/*
 * Callback receiving a flag that says whether to refresh.
 */
package com.quanotor.partner.view.netstore.refresh;

public interface RefreshListener {
    void refresh(boolean refresh);
}
