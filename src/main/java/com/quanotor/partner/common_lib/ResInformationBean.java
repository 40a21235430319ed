package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResInformationBean implements Serializable {
    private int pageNum;
    private List<ResInformationBean.InformationItem> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<ResInformationBean.InformationItem> getList() {
        return list;
    }

    public static class InformationItem implements Serializable {
        private int id;

        public int getId() {
            return id;
        }
    }
}
