/*
 * Carries the detail of a single information entry, with a setter for every field except
 * readCountStr, so callers can build or adjust an instance. The only conversion is in the Integer
 * overload of setModelId.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResInformationDetail implements Serializable {
    private String modelName;
    private String modelId;
    private String title;
    private String content;
    private String pushUser;
    private long publishDate;
    private int readCount;
    private String readCountStr;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    /**
     * Stores the id as text so that both overloads share one field: null stays null and 42 becomes
     * "42". Both overloads take a reference type, so a bare null argument is ambiguous and needs a
     * cast to pick one.
     */
    public void setModelId(Integer modelId) {
        this.modelId = modelId == null ? null : String.valueOf(modelId);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPushUser() {
        return pushUser;
    }

    public void setPushUser(String pushUser) {
        this.pushUser = pushUser;
    }

    public long getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(long publishDate) {
        this.publishDate = publishDate;
    }

    /**
     * readCount has no getter here, and readCountStr is not derived from it, so setting one leaves
     * the other unchanged.
     */
    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public String getReadCountStr() {
        return readCountStr;
    }
}
