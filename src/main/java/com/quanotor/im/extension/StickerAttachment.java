/*
 * Carries a sticker's category and item name inside a message's custom attachment. packData writes
 * them under the keys category and item, and parseData reads them back from the same keys.
 */
package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONObject;

/**
 * A sticker message: the sticker's category and its item name within it.
 */
public class StickerAttachment extends CustomAttachment {

    private static final String KEY_CATEGORY = "category";
    private static final String KEY_ITEM = "item";

    private String category;
    private String item;

    /**
     * Used when the attachment is rebuilt from data; the fields stay null until parseData fills
     * them.
     */
    public StickerAttachment() {
        super(CustomAttachmentType.Sticker);
    }

    public StickerAttachment(String category, String item) {
        this();
        this.category = category;
        this.item = item;
    }

    @Override
    protected void parseData(JSONObject data) {
        category = data.getString(KEY_CATEGORY);
        item = data.getString(KEY_ITEM);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_CATEGORY, category);
        data.put(KEY_ITEM, item);
        return data;
    }

    public String getCategory() {
        return category;
    }

    public String getItem() {
        return item;
    }
}
