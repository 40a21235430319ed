package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNeedsMatchHouse implements Serializable {
    private List<ResNeedsMatchHouse.ListBean> list;
    private int currentPage;
    private int pageNum;

    public List<ResNeedsMatchHouse.ListBean> getList() {
        return list;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private ResCustomerDemandDetailGeneral head;
        private int type;

        public void setHead(ResCustomerDemandDetailGeneral head) {
            this.head = head;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
