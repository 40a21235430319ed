package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResEstateList implements Serializable {
    private PagerBean page;
    private List<ResEstateList.ListBean> list;

    public PagerBean getPage() {
        return page;
    }

    public List<ResEstateList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;

        public String getId() {
            return id;
        }
    }
}
