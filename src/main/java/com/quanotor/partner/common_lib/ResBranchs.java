/*
 * Carries a list of ListBean branch entries, each pairing a branchName with an int id, together
 * with a PagerBean held in page. The class exposes only getters for both.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResBranchs implements Serializable {
    private List<ResBranchs.ListBean> list;
    private PagerBean page;

    public List<ResBranchs.ListBean> getList() {
        return list;
    }

    public PagerBean getPage() {
        return page;
    }

    public static class ListBean implements Serializable {
        private String branchName;
        private int id;

        public String getBranchName() {
            return branchName;
        }

        public int getId() {
            return id;
        }
    }
}
