/*
 * Holds the same eight string comment fields as ResCircleComment. It adds an all-field
 * constructor, a no-argument constructor and a toString that lists every field. The comment id is
 * read and written through getId and setId, not through accessors named after commentId.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCircleCommentListBean implements Serializable{

    private String commentId;
    private String circleId;
    private String replyer;
    private String replyerName;
    private String beReplyer;
    private String beReplyerName;
    private String content;
    private String addTime;

    /**
     * The arguments must come in field order: commentId, circleId, replyer, replyerName,
     * beReplyer, beReplyerName, content, addTime. All eight are Strings, so swapped arguments
     * still compile and silently store values in the wrong fields.
     */
    public ResCircleCommentListBean(String commentId, String circleId, String replyer, String replyerName, String beReplyer, String beReplyerName, String content, String addTime) {
        this.commentId = commentId;
        this.circleId = circleId;
        this.replyer = replyer;
        this.replyerName = replyerName;
        this.beReplyer = beReplyer;
        this.beReplyerName = beReplyerName;
        this.content = content;
        this.addTime = addTime;
    }

    @Override
    public String toString() {
        // String concatenation prints a null field as the text null inside the quotes, for example
        // commentId='null'.
        return "ResCircleCommentListBean{" +
                "commentId='" + commentId + '\'' +
                ", circleId='" + circleId + '\'' +
                ", replyer='" + replyer + '\'' +
                ", replyerName='" + replyerName + '\'' +
                ", beReplyer='" + beReplyer + '\'' +
                ", beReplyerName='" + beReplyerName + '\'' +
                ", content='" + content + '\'' +
                ", addTime='" + addTime + '\'' +
                '}';
    }

    /**
     * Leaves every field null; callers fill it through the setters.
     */
    public ResCircleCommentListBean() {
    }

    /**
     * Returns commentId under the name id; setId writes the same field, so the pair round-trips.
     */
    public String getId() {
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

    public void setId(String id) {
        this.commentId = id;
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
}
