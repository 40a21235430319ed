package com.quanotor.partnerui.commonlayout.contact;

import java.io.Serializable;

/** One row of the contact layout: its kind (0 mobile, 1 landline, 2 other, 3 the form's fixed kind) and the number or address typed. */
public class ContactItem implements Serializable {
    private final int type;
    private final String content;

    public ContactItem(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public int getContactType() {
        return type;
    }

    public String getContactContext() {
        return content;
    }
}
