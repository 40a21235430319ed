/*
 * Wraps a list of ListBean entries, each pairing an areaName string with an int id. Only getters
 * exist, so nothing here assigns either field.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResAreas implements Serializable {
    private List<ResAreas.ListBean> list;

    public List<ResAreas.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String areaName;
        private int id;

        public String getAreaName() {
            return areaName;
        }

        public int getId() {
            return id;
        }
    }
}
