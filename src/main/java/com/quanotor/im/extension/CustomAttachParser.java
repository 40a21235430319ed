/*
 * Converts custom message attachments between JSON and objects. The wire form is an envelope
 * {"type": int, "data": object}: parse reads the type code, picks the CustomAttachment subclass
 * for it and passes the data object to fromJson. packData builds the same envelope and is what
 * CustomAttachment.toJson calls. An unknown type code gets a DefaultCustomAttachment, and any
 * exception while parsing makes parse return null.
 */
package com.quanotor.im.extension;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    @Override
    public MsgAttachment parse(String json) {
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(json);
            // A missing "type" key gives a null Integer, and unboxing it throws, which the catch
            // below turns into a null result.
            int type = object.getInteger(KEY_TYPE);
            JSONObject data = object.getJSONObject(KEY_DATA);
            // For example, {"type":3,"data":{...}} creates a MessageTextAttachment, while
            // {"type":99,...} falls to default.
            switch (type) {
                case CustomAttachmentType.Sticker:
                    attachment = new StickerAttachment();
                    break;
                case CustomAttachmentType.Link:
                    attachment = new LinkAttachment();
                    break;
                case CustomAttachmentType.MESSAGE_TEXT:
                    attachment = new MessageTextAttachment();
                    break;
                case CustomAttachmentType.MESSAGE_TEXT_SMALL_IMAGE:
                    attachment = new MessageTextSmallImageAttachment();
                    break;
                case CustomAttachmentType.MESSAGE_TEXT_BIG_IMAGE:
                    attachment = new MessageTextBigImageAttachment();
                    break;
                case CustomAttachmentType.MESSAGE_TEXT_NUMBER:
                    attachment = new MessageTextNumberAttachment();
                    break;
                case CustomAttachmentType.MESSAGE_TODO:
                    attachment = new MessageTodoAttachment();
                    break;
                case CustomAttachmentType.MESSAGE_DELETE:
                    attachment = new MessageDeleteAttachment();
                    break;
                default:
                    attachment = new DefaultCustomAttachment();
                    break;
            }
            // A missing "data" key passes null here, and fromJson then skips parsing and leaves
            // every field at its default.
            attachment.fromJson(data);
        } catch (Exception e) {

        }

        // Null when the JSON or the type could not be read, or when a subclass parser threw.
        return attachment;
    }

    public static String packData(int type, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put(KEY_TYPE, type);
        // The data key is left out when data is null, so packData(1, null) gives {"type":1}.
        if (data != null) {
            object.put(KEY_DATA, data);
        }
        return object.toJSONString();
    }
}
