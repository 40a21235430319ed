/*
 * Wraps a list of DistributionDetailsBean entries with a nullable Boolean flag; getList
 * substitutes a new, unstored empty list for null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResDistributionDetails  implements Serializable {

    private static final long serialVersionUID = -794451539112882273L;
    private List<DistributionDetailsBean> list; //下载，收藏，分配状态，公池列表
    /**
     * Boxed Boolean, so it can be null, and unboxing it in a condition throws
     * NullPointerException.
     */
    private Boolean ifOperation;//是否可以分配和认领

    public Boolean getIfOperation() {
        return ifOperation;
    }

    public void setIfOperation(Boolean ifOperation) {
        this.ifOperation = ifOperation;
    }

    public List<DistributionDetailsBean> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<DistributionDetailsBean> list) {
        this.list = list;
    }
}
