/*
 * Request keyed by a circle id, with an optional replied-to user and content text. The
 * three-argument constructor fills all three fields. The one-argument constructor leaves beReplyer
 * and content null until their setters are called.
 */
package com.quanotor.partner.common_lib;

public class ReqCirCleClick {

    private String circleId;
    private String beReplyer;
    private String content;

    public ReqCirCleClick(String circleId, String beReplyer, String content) {
        this.circleId = circleId;
        this.beReplyer = beReplyer;
        this.content = content;
    }

    public void setBeReplyer(String beReplyer) {
        this.beReplyer = beReplyer;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBeReplyer() {

        return beReplyer;
    }

    public String getContent() {
        return content;
    }

    /**
     * With this constructor, beReplyer and content remain null.
     */
    public ReqCirCleClick(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }
}
