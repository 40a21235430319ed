/*
 * Base class for custom attachments that holds the numeric type code and delegates the body of the
 * "data" object to subclass parseData and packData. CustomAttachParser adds and strips the type
 * envelope around that body.
 */
package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public abstract class CustomAttachment implements MsgAttachment {

    protected int type;

    CustomAttachment(int type) {
        this.type = type;
    }

    /**
     * Null data leaves the subclass fields untouched.
     */
    public void fromJson(JSONObject data) {
        if (data != null) {
            parseData(data);
        }
    }

    @Override
    public String toJson(boolean send) {
        return CustomAttachParser.packData(type, packData());
    }

    public int getType() {
        return type;
    }



    protected abstract void parseData(JSONObject data);

    protected abstract JSONObject packData();
}
