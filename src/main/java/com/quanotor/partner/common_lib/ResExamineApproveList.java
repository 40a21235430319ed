/*
 * Holds one page of approval entries, an int page counter that reads zero when absent, and an
 * unApproval value kept as text.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResExamineApproveList implements Serializable {
    private List<ExamineApproveListBean> list;
    private int pageNum;
    private String unApproval;

    public List<ExamineApproveListBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getUnApproval() {
        return unApproval;
    }
}
