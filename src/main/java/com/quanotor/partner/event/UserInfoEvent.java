package com.quanotor.partner.event;

public class UserInfoEvent {
    private String photoUrl;
    private String description;

    public UserInfoEvent() {
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
