package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResPersonActionListBean implements Serializable {
    private List<ResPersonActionListBean.ListBean> list;
    private int pageNum;

    public List<ResPersonActionListBean.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String userId;
        private String realName;

        public String getUserId() {
            return userId;
        }

        public String getRealName() {
            return realName;
        }
    }
}
