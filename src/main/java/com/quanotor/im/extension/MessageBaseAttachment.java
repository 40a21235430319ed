package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quanotor.module_base.base.ContentParam;
import com.quanotor.partner.arouterlibrary.ArouterParams;

import java.util.ArrayList;
import java.util.List;

import static com.quanotor.im.extension.CustomAttachmentType.*;

public abstract class MessageBaseAttachment extends CustomAttachment {

    private static final long serialVersionUID = 2054329950941518096L;

    /**
     * 消息类型
     */
    private Integer msgTypeKey;

    private String msgTypeValue;

    /**
     * 图标
     */
    private String icon;

    /**
     * 标题
     */
    private String title;

    /**
     * 描述
     */
    private String content;

    /**
     * 筛选项
     */
    private String mathematics;

    /**
     * 图片链接
     */
    private String imageUrl;

    /**
     * 是否显示
     */
    private Integer contentShowFlag;

    /**
     * 内容
     */
    private List<ContentParam> contentList;

    /**
     * 跳转信息
     */
    private ArouterParams jumpInfo;

    /**
     * 更多跳转信息
     */
    private ArouterParams moreJumpInfo;

    //是否为最新消息
    private boolean newestMessage;

    MessageBaseAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // getInteger gives null for an absent key, so the boxed Integer fields keep an absent
        // value apart from 0.
        msgTypeKey = data.getInteger(KEY_MSG_TYPE_KEY);
        msgTypeValue = data.getString(KEY_MSG_TYPE_VALUE);
        icon = data.getString(KEY_ICON);
        title = data.getString(KEY_TITLE);
        content = data.getString(KEY_CONTENT);
        mathematics = data.getString(KEY_MATHEMATICS);
        imageUrl = data.getString(KEY_IMAGE_URL);
        contentShowFlag = data.getInteger(KEY_CONTENT_SHOW_FLAG);
        // A new list on every parse, so parsing again replaces earlier entries and a missing array
        // leaves an empty list.
        contentList = new ArrayList<>();

        JSONArray jsonArray = data.getJSONArray(KEY_CONTENT_LIST);
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                // Each entry is read as an object, and its label, value and type become the
                // ContentParam arguments in that order, so {"label":"A","value":"1","type":"2"}
                // becomes ContentParam("A","1","2"). Any exception here reaches
                // CustomAttachParser.parse, which then returns null.
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                ContentParam contentParam = new ContentParam(jsonObject.getString(KEY_LABEL), jsonObject.getString(KEY_VALUE), jsonObject.getString(KEY_TYPE));
                contentList.add(contentParam);
            }
        }

        // Binds the nested object to ArouterParams; an absent key gives null.
        jumpInfo = data.getObject(KEY_JUMP_INFO, ArouterParams.class);
        moreJumpInfo = data.getObject(KEY_MORE_JUMP_INFO, ArouterParams.class);
    }

    @Override
    protected JSONObject packData() {
        // Nothing is written back, so a repack loses every field parsed above.
        JSONObject object = new JSONObject();

        return object;
    }


    public Integer getMsgTypeKey() {
        return msgTypeKey;
    }

    public void setMsgTypeKey(Integer msgTypeKey) {
        this.msgTypeKey = msgTypeKey;
    }

    public String getMsgTypeValue() {
        return msgTypeValue;
    }

    public void setMsgTypeValue(String msgTypeValue) {
        this.msgTypeValue = msgTypeValue;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMathematics() {
        return mathematics;
    }

    public void setMathematics(String mathematics) {
        this.mathematics = mathematics;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Integer getContentShowFlag() {
        return contentShowFlag;
    }

    public void setContentShowFlag(Integer contentShowFlag) {
        this.contentShowFlag = contentShowFlag;
    }

    /**
     * Only null before parsing or after setContentList(null); the empty list returned then is new
     * each time, so anything added to it is not kept.
     */
    public List<ContentParam> getContentList() {
        if (contentList == null) {
            return new ArrayList<>();
        } else {
            return contentList;
        }
    }

    public void setContentList(List<ContentParam> contentList) {
        this.contentList = contentList;
    }

    public ArouterParams getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(ArouterParams jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public ArouterParams getMoreJumpInfo() {
        return moreJumpInfo;
    }

    public void setMoreJumpInfo(ArouterParams moreJumpInfo) {
        this.moreJumpInfo = moreJumpInfo;
    }

    /**
     * A local flag with no JSON key, so it is false after every parse.
     */
    public boolean isNewestMessage() {
        return newestMessage;
    }

    public void setNewestMessage(boolean newestMessage) {
        this.newestMessage = newestMessage;
    }
}
