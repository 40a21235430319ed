package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResStatisticsList implements Serializable {
    private int pageNum;
    private List<ResStatisticsList.ListBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public List<ResStatisticsList.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private Integer favorite;
        private String id;

        public Integer getFavorite() {
            return favorite;
        }

        public void setFavorite(Integer favorite) {
            this.favorite = favorite;
        }

        public String getId() {
            return id;
        }
    }
}
