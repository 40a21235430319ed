/*
 * Describes one legal document notice: a type code, a name and a list of rows for a multi-type
 * RecyclerView adapter. Each row reports TITLE or CONTENT through MultiItemEntity.getItemType, and
 * the adapter uses that value to choose which layout to bind.
 */
package com.quanotor.partner.common_lib;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.List;

public class ResMyDocumentNotificationDetail implements Serializable {
    /**
     * Fixed so serialised copies stay readable after recompiling. Changing it makes previously
     * serialised data fail to load with an InvalidClassException.
     */
    private static final long serialVersionUID = 7411203374410047030L;
    private int legalFileType;
    private String legalFileName;
    private List<FreeCodeListBean> freeCodeList;

    public int getLegalFileType() {
        return legalFileType;
    }

    public void setLegalFileType(int legalFileType) {
        this.legalFileType = legalFileType;
    }

    public String getLegalFileName() {
        return legalFileName;
    }

    public void setLegalFileName(String legalFileName) {
        this.legalFileName = legalFileName;
    }

    public List<FreeCodeListBean> getFreeCodeList() {
        return freeCodeList;
    }

    public void setFreeCodeList(List<FreeCodeListBean> freeCodeList) {
        this.freeCodeList = freeCodeList;
    }

    /**
     * Static nested, so rows hold no reference to the outer notice and can be built on their own.
     */
    public static class FreeCodeListBean implements MultiItemEntity, Serializable {
        /**
         * These are view-type keys returned by getItemType: a row built with TITLE reports 1 and
         * one built with CONTENT reports 0.
         */
        public static final int TITLE = 1;
        public static final int CONTENT = 0;


        private String legalFileCode;
        /**
         * Boxed, so it is null when absent, unlike redFlag, which is a primitive and defaults to
         * 0.
         */
        private Integer freeTime;
        private int redFlag;
        private String title;
        private int itemType;

        /**
         * This is the only constructor, so every row must be given its view type up front, e.g.
         * new FreeCodeListBean(FreeCodeListBean.TITLE).
         */
        public FreeCodeListBean(int itemType){
            this.itemType = itemType;
        }

        public String getLegalFileCode() {
            return legalFileCode;
        }

        public void setLegalFileCode(String legalFileCode) {
            this.legalFileCode = legalFileCode;
        }

        public Integer getFreeTime() {
            return freeTime;
        }

        public void setFreeTime(Integer freeTime) {
            this.freeTime = freeTime;
        }

        /**
         * Boxes the primitive field, so it never returns null and an unset flag reads as 0.
         */
        public Integer getRedFlag() {
            return redFlag;
        }

        public void setRedFlag(int redFlag) {
            this.redFlag = redFlag;
        }

        @Override
        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
