package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResOperationLog implements Serializable {
    private List<ResOperationLog.ListBean> list;
    private int pageNum;

    public List<ResOperationLog.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
    }
}
