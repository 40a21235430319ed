/*
 * Serializable request object for a BBS post, holding string fields for ids, title, text and the
 * first image URL, plus a model id and name. Only the implicit no-argument constructor exists, so
 * every field starts null and callers fill in what they need through setters. Nothing here checks
 * that any field is set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqBBSPush implements Serializable {
    private String id;
    private String userId;
    private String title;
    private String contentAboult;
    private String content;
    private String firstImgUrl;

    /**
     * These are boxed Integer fields, so modelId and draught stay null when unset instead of
     * defaulting to 0, and their getters return null in that case.
     */
    private Integer modelId;
    private Integer draught;
    private String modelName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContentAboult() {
        return contentAboult;
    }

    public void setContentAboult(String contentAboult) {
        this.contentAboult = contentAboult;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFirstImgUrl() {
        return firstImgUrl;
    }

    public void setFirstImgUrl(String firstImgUrl) {
        this.firstImgUrl = firstImgUrl;
    }

    public Integer getModelId() {
        return modelId;
    }

    public void setModelId(Integer modelId) {
        this.modelId = modelId;
    }

    public Integer getDraught() {
        return draught;
    }

    public void setDraught(Integer draught) {
        this.draught = draught;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }
}
