package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResHelpTakeCustomer;

public class HelpTakeCustomerSelectedEvent {
    private ResHelpTakeCustomer item;

    public HelpTakeCustomerSelectedEvent(ResHelpTakeCustomer item) {
        this.item = item;
    }
}
