/*
 * Describes a file by its URL, with an optional id and name. The URL is fixed at construction,
 * while the id and name can be set later.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class OwnerFile implements Serializable {
    private String fileName;
    private String fileUrl;
    private String fileId;

    /**
     * Leaves fileId and fileName null.
     */
    public OwnerFile(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * fileName stays null until setFileName is called.
     */
    public OwnerFile(String fileId, String fileUrl) {
        this.fileId = fileId;
        this.fileUrl = fileUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }
}
