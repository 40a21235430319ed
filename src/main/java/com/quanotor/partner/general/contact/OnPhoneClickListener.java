package com.quanotor.partner.general.contact;

/**
 * Tap on a contact's phone button, with the number to call.
 */
public interface OnPhoneClickListener {

    void onPhoneClick(String phoneNumber);
}
