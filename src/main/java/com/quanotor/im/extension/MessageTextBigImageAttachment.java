/*
 * Adds no fields and only tags MessageBaseAttachment parsing with type MESSAGE_TEXT_BIG_IMAGE.
 */
package com.quanotor.im.extension;

/**
 * 带大图通知
 */
public class MessageTextBigImageAttachment extends MessageBaseAttachment {

    MessageTextBigImageAttachment() {
        super(CustomAttachmentType.MESSAGE_TEXT_BIG_IMAGE);
    }

}
