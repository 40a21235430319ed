package com.quanotor.partner.common_lib;

import java.io.Serializable;

/** What the comment box is answering: the feed item (circle) and, for a reply, the comment's author. */
public class CommentConfig implements Serializable {
    public enum Type {
        PUBLIC, REPLY
    }

    public int circlePosition;
    public int commentPosition;
    public String circleId;
    public Type commentType;
    public String replyerId;
    public String replyerName;
}
