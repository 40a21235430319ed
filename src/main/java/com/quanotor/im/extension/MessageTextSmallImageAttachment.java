/*
 * Adds no fields and only tags MessageBaseAttachment parsing with type MESSAGE_TEXT_SMALL_IMAGE.
 */
package com.quanotor.im.extension;

/**
 * 带小图通知
 */
public class MessageTextSmallImageAttachment extends MessageBaseAttachment {

    MessageTextSmallImageAttachment() {
        super(CustomAttachmentType.MESSAGE_TEXT_SMALL_IMAGE);
    }

}
