package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResFollowUpRecord implements Serializable {
    private List<ResFollowUpRecord.ListBean> list;
    private int pageNum;

    public List<ResFollowUpRecord.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
    }
}
