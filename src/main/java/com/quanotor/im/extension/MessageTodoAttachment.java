package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONObject;

import static com.quanotor.im.extension.CustomAttachmentType.*;

/**
 * 待办通知
 */
public class MessageTodoAttachment extends MessageBaseAttachment {

    public MessageTodoAttachment() {
        super(CustomAttachmentType.MESSAGE_TODO);
    }

    @Override
    protected void parseData(JSONObject data) {
        // The base fields are filled first, and then the two extra keys; either one is null when
        // its key is absent.
        super.parseData(data);
        subMsgType = data.getInteger(KEY_SUB_MSG_TYPE);
        businessType = data.getInteger(KEY_BUSINESS_TYPE);
    }

    /**
     * 二级分类
     */
    private Integer subMsgType;

    /**
     * 业务类型 1：流程 2：客户 3：盘源
     */
    private Integer businessType;

    public Integer getSubMsgType() {
        return subMsgType;
    }

    public void setSubMsgType(Integer subMsgType) {
        this.subMsgType = subMsgType;
    }

    public Integer getBusinessType() {
        return businessType;
    }

    /**
     * Returns the label written in the field comment for codes 1, 2 and 3, so 2 gives the second
     * one; it returns null for a null code or any other value.
     */
    public String getBusinessTypeText() {
        if (businessType != null) {
            switch (businessType) {
                case 1: {
                    return "流程";
                }
                case 2: {
                    return "客户";
                }
                case 3: {
                    return "盘源";
                }
            }
        }
        return null;
    }

    public void setBusinessType(Integer businessType) {
        this.businessType = businessType;
    }
}
