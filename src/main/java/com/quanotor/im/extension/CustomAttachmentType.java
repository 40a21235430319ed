/*
 * Numeric type codes written to the envelope's "type" field and switched on by CustomAttachParser,
 * together with the JSON key names that the attachment subclasses read from the "data" object.
 */
package com.quanotor.im.extension;

/**
 * 自定义消息类型
 */
public interface CustomAttachmentType {
    int Link = 1;
    int Sticker = 2;
    //普通文本
    int MESSAGE_TEXT = 3;
    //带大图通知
    int MESSAGE_TEXT_BIG_IMAGE = 4;
    //带小图通知
    int MESSAGE_TEXT_SMALL_IMAGE = 5;
    //带数字通知
    int MESSAGE_TEXT_NUMBER = 6;
    //待办提醒
    int MESSAGE_TODO = 7;
    //删除好友
    int MESSAGE_DELETE = 8;

    /**
     * Key names used inside the "data" object by MessageBaseAttachment, MessageDeleteAttachment
     * and MessageTodoAttachment.
     */
    String KEY_BUSINESS_TYPE = "businessType";
    String KEY_ICON = "icon";
    String KEY_IMAGE_URL = "imageUrl";

    String KEY_TITLE = "title";
    String KEY_CONTENT = "content";
    String KEY_CONTENT_LIST = "contentList";
    String KEY_JUMP_INFO = "jumpInfo";
    String KEY_MORE_JUMP_INFO = "moreJumpInfo";

    String KEY_MESLIST = "msgList";

    String KEY_MSG_TYPE_KEY = "msgTypeKey";
    String KEY_MSG_TYPE_VALUE = "msgTypeValue";

    /**
     * In MessageBaseAttachment these three are the keys of each contentList entry, not of the
     * envelope.
     */
    String KEY_TYPE = "type";
    String KEY_LABEL = "label";
    String KEY_VALUE = "value";
    String KEY_DATA = "data";

    String KEY_MATHEMATICS = "mathematics";
    String KEY_CONTENT_SHOW_FLAG = "contentShowFlag";

    String KEY_SUB_MSG_TYPE = "subMsgType";
}
