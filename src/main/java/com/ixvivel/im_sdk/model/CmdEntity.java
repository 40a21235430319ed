/*
 * Mutable data holder with no logic: each field is read and written only through its own getter
 * and setter, with no checks, so unset strings read null and unset longs read 0.
 */
package com.ixvivel.im_sdk.model;

/**
 * A push command read from an IM message: its notification title, text, kind (extern) and the
 * ids it points at.
 */
public class CmdEntity {
    /**
     * Held apart from title; setting either one leaves the other unchanged.
     */
    private String em_push_title;
    private String title;
    private String extern;
    /**
     * A primitive long, like time, so an entity never given an id reads 0, not null.
     */
    private long notifyId;
    private String circleId;
    private String content;
    private String reason;
    /**
     * Stored exactly as given; the class applies no unit or conversion.
     */
    private long time;

    public String getEm_push_title() {
        return em_push_title;
    }

    public void setEm_push_title(String em_push_title) {
        this.em_push_title = em_push_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExtern() {
        return extern;
    }

    public void setExtern(String extern) {
        this.extern = extern;
    }

    public long getNotifyId() {
        return notifyId;
    }

    public void setNotifyId(long notifyId) {
        this.notifyId = notifyId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
