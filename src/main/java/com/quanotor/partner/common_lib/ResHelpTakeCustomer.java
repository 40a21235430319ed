package com.quanotor.partner.common_lib;

/**
 * A broker who may help take the customer to a viewing: the user a follow-up names.
 */
public class ResHelpTakeCustomer extends ReqAddFollowUp.UserSimpleBean {
    private String id;

    public String getId() {
        return id;
    }
}
