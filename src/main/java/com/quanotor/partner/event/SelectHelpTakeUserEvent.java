package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ReqAddFollowUp;

public class SelectHelpTakeUserEvent {
    private ReqAddFollowUp.UserSimpleBean user;

    public ReqAddFollowUp.UserSimpleBean getUser() {
        return user;
    }
}
