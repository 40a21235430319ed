package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResHelpTakeCustomer;

/**
 * A help taker chosen (or unchosen) on the help-take page: the user the follow-up names.
 */
public class HelpTakeCustomerSelectedEvent extends SelectHelpTakeUserEvent {

    public HelpTakeCustomerSelectedEvent(ResHelpTakeCustomer item) {
        super(item);
    }
}
