/*
 * Serializable holder for one circle comment: the comment and circle ids, the replier and the
 * person replied to with their names, the content and an add time. Setters and getters copy fields
 * directly with no checks, so any field never set reads null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCircleComment implements Serializable {
    private String commentId;
    private String circleId;
    private String replyer;
    private String replyerName;
    /**
     * Both beReplyer fields are independent of replyer; no accessor fills one from the other or
     * substitutes a default.
     */
    private String beReplyer;
    private String beReplyerName;
    private String content;
    /**
     * addTime is a String here, while ResCircleLikes.ListBean keeps its addTime as a long, so
     * moving values between them needs a conversion.
     */
    private String addTime;

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public void setReplyer(String replyer) {
        this.replyer = replyer;
    }

    public void setReplyerName(String replyerName) {
        this.replyerName = replyerName;
    }

    public void setBeReplyer(String beReplyer) {
        this.beReplyer = beReplyer;
    }

    public void setBeReplyerName(String beReplyerName) {
        this.beReplyerName = beReplyerName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getCircleId() {
        return circleId;
    }

    public String getReplyer() {
        return replyer;
    }

    public String getReplyerName() {
        return replyerName;
    }

    public String getBeReplyer() {
        return beReplyer;
    }

    public String getBeReplyerName() {
        return beReplyerName;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }
}
