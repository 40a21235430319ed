/*
 * Carries the text and time strings for a top and a bottom message line, plus a flag for a new
 * notification, as plain getters and setters.
 */
package com.quanotor.partner.common_lib;

public class HomeMessage implements java.io.Serializable {
    private String messageTop;
    private String messageTopTime;
    private String messageBottom;
    private String getMessageBottomTime;
    /**
     * A primitive boolean, so it reads false until setNewNotify is called and is never null.
     */
    private boolean newNotify;

    public String getMessageTop() {
        return messageTop;
    }

    public void setMessageTop(String messageTop) {
        this.messageTop = messageTop;
    }

    public String getMessageTopTime() {
        return messageTopTime;
    }

    public void setMessageTopTime(String messageTopTime) {
        this.messageTopTime = messageTopTime;
    }

    public String getMessageBottom() {
        return messageBottom;
    }

    public void setMessageBottom(String messageBottom) {
        this.messageBottom = messageBottom;
    }

    /**
     * The accessor pair takes its name from the field getMessageBottomTime, which is why it has a
     * doubled get prefix.
     */
    public String getGetMessageBottomTime() {
        return getMessageBottomTime;
    }

    public void setGetMessageBottomTime(String getMessageBottomTime) {
        this.getMessageBottomTime = getMessageBottomTime;
    }

    public boolean isNewNotify() {
        return newNotify;
    }

    public void setNewNotify(boolean newNotify) {
        this.newNotify = newNotify;
    }
}
