/*
 * Serializable request describing a customer recommendation: customer id, code, name and phone, a
 * type, a remark, a needs id, a look time limit, a director id and a list of referrer entries.
 * Every field can be written through its setter but not read back. All fields are boxed types or
 * Strings, so any field left unset stays null.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ReqRecommendCustomerNew implements Serializable {
    /**
     * Each ListBean in this list wraps a single proxy project id, and the list itself is stored by
     * reference.
     */
    private List<ReqRecommendCustomerNew.ListBean> referrerInfo;
    private Long customerId;
    private String customerCode;
    private String customerName;
    private Integer type;
    private String remark;
    private Long needsId;
    private Integer lookTimeLimit;
    private String customerPhone;
    private Long gardenDirectorId;

    public void setReferrerInfo(List<ReqRecommendCustomerNew.ListBean> referrerInfo) {
        this.referrerInfo = referrerInfo;
    }

    public void setCustomerId(Long customerId) {
        this.customerId = customerId;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setNeedsId(Long needsId) {
        this.needsId = needsId;
    }

    public void setLookTimeLimit(Integer lookTimeLimit) {
        this.lookTimeLimit = lookTimeLimit;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public void setGardenDirectorId(Long gardenDirectorId) {
        this.gardenDirectorId = gardenDirectorId;
    }

    /**
     * Static nested value holding one proxy project id, which only its constructor sets.
     */
    public static class ListBean implements Serializable {
        private String proxyProjectId;

        public ListBean(String proxyProjectId) {
            this.proxyProjectId = proxyProjectId;
        }
    }
}
