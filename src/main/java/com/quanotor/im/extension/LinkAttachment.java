/*
 * Attachment of type Link that carries four strings: logo URL, house title, house id and house
 * type. parseData and packData map them to and from the data keys logoUrl, houseTitle, houseId and
 * houseType, so a parse followed by a pack gives back the same four keys. One constructor is used
 * by the parser, the other fills all fields for a message being built.
 */
package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONObject;

public class LinkAttachment extends CustomAttachment {

    /**
     * The constant names differ from the key strings they hold; the strings are what appear in the
     * JSON.
     */
    private final String KEY_PHOTO = "logoUrl";
    private final String KEY_DETAIL = "houseTitle";
    private final String KEY_ID = "houseId";
    private final String KEY_FROM_TYPE ="houseType";

    private String logoUrl;
    private String houseTitle;
    private String houseId;
    private String houseType;

    public LinkAttachment() {
        super(CustomAttachmentType.Link);
    }

    public LinkAttachment(String logoUrl, String houseTitle, String houseId, String houseType) {
        // Calls the no-argument constructor first so the type is set to Link.
        this();
        this.logoUrl = logoUrl;
        this.houseTitle = houseTitle;
        this.houseId = houseId;
        this.houseType = houseType;
    }

    @Override
    protected void parseData(JSONObject data) {
        // A key that is missing leaves its field null.
        logoUrl = data.getString(KEY_PHOTO);
        houseTitle = data.getString(KEY_DETAIL);
        houseId = data.getString(KEY_ID);
        houseType = data.getString(KEY_FROM_TYPE);
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put(KEY_PHOTO, logoUrl);
        data.put(KEY_DETAIL, houseTitle);
        data.put(KEY_ID, houseId);
        data.put(KEY_FROM_TYPE ,houseType);
        return data;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }

    public String getHouseType() {
        // Returns "" in place of null, so callers get a non-null value even when houseType was
        // absent.
        return houseType==null ? "" : houseType;
    }

    public void setHouseType(String houseType) {
        this.houseType = houseType;
    }
}
