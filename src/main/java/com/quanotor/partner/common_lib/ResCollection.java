package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResCollection implements Serializable {
    private PagerBean page;
    private List<ResCollection.ListBean> list;

    public PagerBean getPage() {
        return page;
    }

    public List<ResCollection.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String houseId;

        public String getHouseId() {
            return houseId;
        }
    }
}
