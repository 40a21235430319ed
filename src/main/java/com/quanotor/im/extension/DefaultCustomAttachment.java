/*
 * Fallback for unrecognized type codes: keeps the whole data object as a JSON string and parses it
 * back when packing.
 */
package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * 自定义消息默认解析器，处理已定义之外的自定义消息
 */
public class DefaultCustomAttachment extends CustomAttachment {

    private String content;

    public DefaultCustomAttachment() {
        // Stores type 0 and not the code that was received, so toJson packs it with type 0.
        super(0);
    }

    @Override
    protected void parseData(JSONObject data) {
        content = data.toJSONString();
    }

    @Override
    protected JSONObject packData() {
        JSONObject object = null;
        try {
            // If parsing fails, object stays null and packData leaves the data key out.
            object = JSONObject.parseObject(content);
        } catch (Exception e) {
        }

        return object;
    }


    public String getContent() {
        return content;
    }
}
