/*
 * Holds one question's title and its body as a list of parts. Each part implements the library's
 * MultiItemEntity, so a multi-item list adapter can pick a view type from its getItemType.
 */
package com.quanotor.partner.common_lib;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.io.Serializable;
import java.util.List;

public class ResQuestionDetail implements Serializable {
    private List<ResQuestionDetail.BodyBean> body;
    private String title;

    public List<ResQuestionDetail.BodyBean> getBody() {
        return body;
    }

    public String getTitle() {
        return title;
    }

    public static class BodyBean implements Serializable, MultiItemEntity {
        /**
         * itemType is a primitive int, so an unset part reports type 0 to the adapter.
         */
        private int itemType;
        private String content;

        public int getItemType() {
            return itemType;
        }

        public String getContent() {
            return content;
        }
    }
}
