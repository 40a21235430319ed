/*
 * Serializable detail model: a model name plus a list of ModelInfoBean rows. Each row is a
 * multi-type list item whose attrType selects one of the row kinds defined as constants. A row
 * carries a title, content text and a list of URL-bearing ContentBean entries.
 */
package com.quanotor.partner.common_lib;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DistributionDetailsBean implements Serializable {

    /**
     * A fixed UID keeps serialized instances compatible across compatible field changes;
     * ContentBean declares its own, while ModelInfoBean declares none.
     */
    private static final long serialVersionUID = 5118559803382998877L;

    private String modelName;
    private List<ModelInfoBean> modelInfo;

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    /**
     * Returns null when unset, unlike getContentList below.
     */
    public List<ModelInfoBean> getModelInfo() {
        return modelInfo;
    }

    public void setModelInfo(List<ModelInfoBean> modelInfo) {
        this.modelInfo = modelInfo;
    }


    public static class ModelInfoBean implements MultiItemEntity, Serializable {

        public final static int TITLE = 0;
        public final static int NORMAL = 1;
        public final static int PICTURE = 2;
        public final static int ATTACHMENT = 3;
        public final static int AUDIO = 4;
        public final static int PHONE = 5;
        /**
         * Negative, so it cannot collide with the non-negative row kinds above.
         */
        public final static int DIVIDER = -1;

        private String superTitle;
        private String title;
        private Integer attrType  ;
        private String content;
        private List<ContentBean> contentList;

        /**
         * The only constructor takes the row type, so every row is built with one; null is
         * accepted and later reads as TITLE.
         */
        public ModelInfoBean(Integer attrType) {
            this.attrType = attrType;
        }

        public String getSuperTitle() {
            return superTitle;
        }

        public void setSuperTitle(String superTitle) {
            this.superTitle = superTitle;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Integer getAttrType() {
            return attrType;
        }

        public void setAttrType(Integer attrType) {
            this.attrType = attrType;
        }


        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        /**
         * A null list gives a new empty list that is not stored; use setContentList to keep
         * entries.
         */
        public List<ContentBean> getContentList() {
            return contentList == null ? new ArrayList<>() : contentList;
        }

        public void setContentList(List<ContentBean> contentList) {
            this.contentList = contentList;
        }

        public static class ContentBean implements Serializable {

            private static final long serialVersionUID = -8118714895405571223L;

            String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * Maps a null attrType to 0, the TITLE value, so new ModelInfoBean(null).getItemType()
         * returns 0; otherwise it returns the stored value, such as 5 for PHONE.
         */
        @Override
        public int getItemType() {
            return attrType == null ? 0 : attrType;
        }
    }

}
