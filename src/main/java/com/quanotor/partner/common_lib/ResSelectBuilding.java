/*
 * Read-only page of building entries with a page count. Each entry's id, title, elevator and
 * carport are strings, so even yes/no or count-like values arrive as text; the list is null and
 * pageNum is 0 until filled from outside.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSelectBuilding implements Serializable {
    private List<ResSelectBuilding.BuildingBean> list;
    private int pageNum;

    public List<ResSelectBuilding.BuildingBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class BuildingBean implements Serializable {
        private String id;
        private String title;
        private String elevator;
        private String carport;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getElevator() {
            return elevator;
        }

        public String getCarport() {
            return carport;
        }
    }
}
