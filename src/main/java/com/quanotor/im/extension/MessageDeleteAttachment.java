/*
 * Attachment of type MESSAGE_DELETE whose data holds a "msgList" array of objects, each with a
 * "title". parseData turns each entry into a DeleteMessageBean. packData sends an empty object, so
 * only the type survives a repack.
 */
package com.quanotor.im.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import static com.quanotor.im.extension.CustomAttachmentType.*;

/**
 * 删除好友消息
 */
public class MessageDeleteAttachment extends CustomAttachment {

    private static final long serialVersionUID = -7456634244678766639L;

    private List<DeleteMessageBean> deleteMessages;

    MessageDeleteAttachment() {
        super(CustomAttachmentType.MESSAGE_DELETE);
    }

    @Override
    protected void parseData(JSONObject data) {
        JSONArray messageArray = data.getJSONArray(KEY_MESLIST);
        // The list is created only when the array is present; otherwise it stays null and the
        // getter hands out a new empty list.
        if (messageArray != null) {
            deleteMessages = new ArrayList<>();
            for (int i = 0; i < messageArray.size(); i++) {
                // For example, {"msgList":[{"title":"A"},{"title":"B"}]} gives two beans, titled
                // "A" and "B".
                JSONObject jsonObject = messageArray.getJSONObject(i);
                String title = jsonObject.getString(KEY_TITLE);
                DeleteMessageBean messageBean = new DeleteMessageBean(title);
                deleteMessages.add(messageBean);
            }
        }
    }

    @Override
    protected JSONObject packData() {
        return new JSONObject();
    }

    public List<DeleteMessageBean> getDeleteMessages() {
        if (deleteMessages == null) {
            return new ArrayList<>();
        }
        return deleteMessages;
    }

    public void setDeleteMessages(List<DeleteMessageBean> deleteMessages) {
        this.deleteMessages = deleteMessages;
    }

    /**
     * Serializable holder for one entry's title, which may be null when the entry had no "title"
     * key.
     */
    public static class DeleteMessageBean implements Serializable {

        private static final long serialVersionUID = -8269650420653067698L;

        public DeleteMessageBean(String title) {
            this.title = title;
        }

        /**
         * 标题
         */
        private String title;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
