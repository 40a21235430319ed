package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResDynamicMessage implements Serializable {
    private int pageNum;
    private List<ResDynamicMessage.ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<ResDynamicMessage.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private int relationType;
        private String relationId;
        private int type;

        public int getRelationType() {
            return relationType;
        }

        public String getRelationId() {
            return relationId;
        }

        public int getType() {
            return type;
        }
    }
}
