/*
 * Holds the full detail of one recommendation: ids; the customer's name, code, sex and phones;
 * referrer and station details; needs and a price range; status codes; and a schedule of steps.
 * Top-level fields are read-only. A schedule ListBean can also be built directly with its
 * constructor and given content later through setContent, so callers can assemble steps
 * themselves.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResRecommendDetail implements Serializable {
    /**
     * schedule is a List, so its steps keep their order; it is not initialized and may be null.
     */
    private List<ResRecommendDetail.ListBean> schedule;
    private String relationId;
    private String customerName;
    private String customerCode;
    /**
     * referrerType, agencyStatus and priceUnit are boxed Integers that read null when unset, while
     * type, status, customerSex and needType are ints that read 0. Unboxing a null one throws
     * NullPointerException.
     */
    private Integer referrerType;
    private String gardenDirectorUserInfo;
    private Integer agencyStatus;
    private String statusName;
    private String stationName;
    private String stationPhone;
    private String agencyCustomerPhone;
    private String needsInfo;
    private String industry;
    private String industryNew;
    /**
     * reqMin and reqMax are Strings, so comparing them as numbers needs parsing first, and either
     * may be null.
     */
    private String reqMin;
    private String reqMax;
    private Integer priceUnit;
    private String userInfoReduce;
    private String referrerInfoReduce;
    private int type;
    private String remark;
    private int status;
    private String customerId;
    private String needsId;
    private int customerSex;
    private int needType;
    private String referrerId;
    private String userId;
    /**
     * customerPhones may hold several numbers alongside the single agencyCustomerPhone String, and
     * nothing here keeps the two in step.
     */
    private List<String> customerPhones;

    public List<ResRecommendDetail.ListBean> getSchedule() {
        return schedule;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public Integer getReferrerType() {
        return referrerType;
    }

    public String getGardenDirectorUserInfo() {
        return gardenDirectorUserInfo;
    }

    public Integer getAgencyStatus() {
        return agencyStatus;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStationName() {
        return stationName;
    }

    public String getStationPhone() {
        return stationPhone;
    }

    public String getAgencyCustomerPhone() {
        return agencyCustomerPhone;
    }

    public String getNeedsInfo() {
        return needsInfo;
    }

    public String getIndustry() {
        return industry;
    }

    public String getIndustryNew() {
        return industryNew;
    }

    public String getReqMin() {
        return reqMin;
    }

    public String getReqMax() {
        return reqMax;
    }

    public Integer getPriceUnit() {
        return priceUnit;
    }

    public String getUserInfoReduce() {
        return userInfoReduce;
    }

    public String getReferrerInfoReduce() {
        return referrerInfoReduce;
    }

    public int getType() {
        return type;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getNeedsId() {
        return needsId;
    }

    public int getCustomerSex() {
        return customerSex;
    }

    public int getNeedType() {
        return needType;
    }

    public String getReferrerId() {
        return referrerId;
    }

    public String getUserId() {
        return userId;
    }

    public List<String> getCustomerPhones() {
        return customerPhones;
    }

    /**
     * One step of a recommendation: its title, what it means, when it was reached (null while it
     * is not) and its state (1 reached, 0 not yet).
     */
    public static class ListBean implements Serializable {
        private String title;
        private String content;
        private Long time;
        private int status;

        /**
         * Declaring this constructor removes the implicit no-argument one, so code creating a
         * ListBean must pass title, time and status. Content stays null until setContent is
         * called. For example, new ListBean(title, null, 0) makes a step with no time.
         */
        public ListBean(String title, Long time, int status) {
            this.title = title;
            this.time = time;
            this.status = status;
        }

        /**
         * setContent is the only way to set content after construction, and it overwrites any
         * earlier value.
         */
        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public Long getTime() {
            return time;
        }

        public int getStatus() {
            return status;
        }
    }
}
