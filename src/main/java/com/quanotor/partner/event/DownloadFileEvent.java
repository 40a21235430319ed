package com.quanotor.partner.event;

/**
 * A file download finished: the download id and the key of the file it was for.
 */
public class DownloadFileEvent {
    private final long id;
    private final String key;

    public DownloadFileEvent(long id, String key) {
        this.id = id;
        this.key = key;
    }

    public long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
