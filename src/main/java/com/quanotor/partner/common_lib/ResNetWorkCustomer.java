package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNetWorkCustomer implements Serializable {
    private int pageNum;
    private int currentPage;
    private List<ResNetWorkCustomer.NetWorkCustomer> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public List<ResNetWorkCustomer.NetWorkCustomer> getList() {
        return list;
    }

    public static class NetWorkCustomer implements Serializable {
        private String id;
        private int tagType;

        public String getId() {
            return id;
        }

        public int getTagType() {
            return tagType;
        }
    }
}
