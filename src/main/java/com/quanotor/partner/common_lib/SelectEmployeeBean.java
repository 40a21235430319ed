/*
 * A serializable page of employee entries with one page counter; each entry holds an id, a name,
 * an office and two phone strings, all read-only here.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class SelectEmployeeBean implements Serializable {
    private List<SelectEmployeeBean.ListBean> list;
    /**
     * Only pageNum is present, while the other paged results here also carry currentPage.
     */
    private int pageNum;

    public List<SelectEmployeeBean.ListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String realName;
        private String officeName;
        private String shortTel;
        private String phone;

        public String getOfficeName() {
            return officeName;
        }

        public String getShortTel() {
            return shortTel;
        }

        public String getPhone() {
            return phone;
        }

        public String getId() {
            return id;
        }

        public String getRealName() {
            return realName;
        }
    }
}
