/*
 * Carries an image string and an int count for a new message, both fixed at construction.
 */
package com.quanotor.partner.event;

public class NewMessageEvent {
    private String image;
    private int count;

    public NewMessageEvent(String image, int count) {
        this.image = image;
        this.count = count;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }
}
