/*
 * Adds no fields and only tags MessageBaseAttachment parsing with type MESSAGE_TEXT.
 */
package com.quanotor.im.extension;

/**
 * 普通文本
 */
public class MessageTextAttachment extends MessageBaseAttachment {

    MessageTextAttachment() {
        super(CustomAttachmentType.MESSAGE_TEXT);
    }

}
