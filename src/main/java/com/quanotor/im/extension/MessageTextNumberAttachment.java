/*
 * Adds no fields and only tags MessageBaseAttachment parsing with type MESSAGE_TEXT_NUMBER.
 */
package com.quanotor.im.extension;

/**
 * 带数字通知
 */
public class MessageTextNumberAttachment extends MessageBaseAttachment {

    MessageTextNumberAttachment() {
        super(CustomAttachmentType.MESSAGE_TEXT_NUMBER);
    }

}
