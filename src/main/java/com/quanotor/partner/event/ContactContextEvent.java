/*
 * Carries one string, the contact context, set at construction and read back unchanged.
 */
package com.quanotor.partner.event;

public class ContactContextEvent {
    private String contactContext;

    public ContactContextEvent(String contactContext) {
        this.contactContext = contactContext;
    }

    public String getContactContext() {
        return contactContext;
    }
}
