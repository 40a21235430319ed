/*
 * Carries one user in the simple form a follow-up request uses, fixed at construction;
 * HelpTakeCustomerSelectedEvent extends it.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ReqAddFollowUp;

public class SelectHelpTakeUserEvent {
    private ReqAddFollowUp.UserSimpleBean user;

    public SelectHelpTakeUserEvent(ReqAddFollowUp.UserSimpleBean user) {
        this.user = user;
    }

    public ReqAddFollowUp.UserSimpleBean getUser() {
        return user;
    }
}
