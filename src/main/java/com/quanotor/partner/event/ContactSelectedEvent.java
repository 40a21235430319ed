/*
 * Holds a contact's name, phone and email from the constructor; getters expose the name and phone
 * only.
 */
package com.quanotor.partner.event;

public class ContactSelectedEvent {
    private String name;
    private String phone;
    private String email;

    public ContactSelectedEvent(String name, String phone, String email) {
        this.name = name;
        this.phone = phone;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
