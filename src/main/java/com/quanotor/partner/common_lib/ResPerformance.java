/*
 * Carries the performance summary for a month and for a year, plus four navigation entries for
 * related screens. Both periods share the DateBean shape, so code that reads one period can read
 * the other unchanged. Every numeric value is boxed, so a missing figure arrives as null and must
 * be checked before unboxing into a primitive.
 */
package com.quanotor.partner.common_lib;

import com.quanotor.partner.arouterlibrary.ArouterParams;

import java.io.Serializable;

public class ResPerformance implements Serializable {


    /**
     * month : {"performance":75000,"totalReceipt":546924,"allocRate":96.59,"increase":550,"increaseRate":0.92,"customerInflowNum":12,"brokerNum":17}
     * year : {"performance":475000,"totalReceipt":8766971,"allocRate":92.26,"increase":7,"increaseRate":0.1,"customerInflowNum":18,"brokerNum":24}
     * type : 0
     * achievement : {"path":"RoutePath.ACTIVITY_ACHIEVEMENT","title":"我的业绩提成"}
     * payments : {"path":"RoutePath.ACTIVITY_RECEIVABLE_FEES","title":"应收款项"}
     * personnel : {"path":"RoutePath.ACTIVITY_HUMAN_RESOURCE","title":"广播人力"}
     * customer : {"path":"RoutePath.APP_CUSTOMER_INFLOW_TYPE_ACTIVITY","title":"客源流入数量"}
     */

    private DateBean month;
    private DateBean year;
    /**
     * Boxed, so it is null when the response leaves it out. It must be null-checked before
     * comparing with ==, which would otherwise unbox and throw.
     */
    private Integer type;
    /**
     * These four entries are returned unchanged by their getters. Nothing here checks that they
     * are set, so a null entry must be handled wherever it is used.
     */
    private ArouterParams achievement;
    private ArouterParams payments;
    private ArouterParams personnel;
    private ArouterParams customer;

    public DateBean getMonth() {
        return month;
    }

    public void setMonth(DateBean month) {
        this.month = month;
    }

    public DateBean getYear() {
        return year;
    }

    public void setYear(DateBean year) {
        this.year = year;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public ArouterParams getAchievement() {
        return achievement;
    }

    public void setAchievement(ArouterParams achievement) {
        this.achievement = achievement;
    }

    public ArouterParams getPayments() {
        return payments;
    }

    public void setPayments(ArouterParams payments) {
        this.payments = payments;
    }

    public ArouterParams getPersonnel() {
        return personnel;
    }

    public void setPersonnel(ArouterParams personnel) {
        this.personnel = personnel;
    }

    public ArouterParams getCustomer() {
        return customer;
    }

    public void setCustomer(ArouterParams customer) {
        this.customer = customer;
    }

    /**
     * Static nested and Serializable, so a month or year block can be passed on its own without
     * the outer object.
     */
    public static class DateBean implements Serializable {
        /**
         * performance : 75000
         * totalReceipt : 546924
         * allocRate : 96.59
         * increase : 550
         * increaseRate : 0.92
         * customerInflowNum : 12
         * brokerNum : 17
         */

        private Double performance;
        /**
         * Money and rate figures use Double, so values such as 546924 or 96.59 keep their
         * decimals. allocRate and increaseRate are stored as received, e.g. 96.59 and 0.92, with
         * no scaling in this class.
         */
        private Double totalReceipt;
        private Double allocRate;
        private Double increase;
        private Double increaseRate;
        /**
         * Counts use Integer, so null here means the count was absent, not that it was zero.
         */
        private Integer customerInflowNum;
        private Integer brokerNum;

        public Double getPerformance() {
            return performance;
        }

        public void setPerformance(Double performance) {
            this.performance = performance;
        }

        public Double getTotalReceipt() {
            return totalReceipt;
        }

        public void setTotalReceipt(Double totalReceipt) {
            this.totalReceipt = totalReceipt;
        }

        public Double getAllocRate() {
            return allocRate;
        }

        public void setAllocRate(Double allocRate) {
            this.allocRate = allocRate;
        }

        public Integer getCustomerInflowNum() {
            return customerInflowNum;
        }

        public void setCustomerInflowNum(Integer customerInflowNum) {
            this.customerInflowNum = customerInflowNum;
        }

        public Double getIncrease() {
            return increase;
        }

        public void setIncrease(Double increase) {
            this.increase = increase;
        }

        public Double getIncreaseRate() {
            return increaseRate;
        }

        public void setIncreaseRate(Double increaseRate) {
            this.increaseRate = increaseRate;
        }

        public Integer getBrokerNum() {
            return brokerNum;
        }

        public void setBrokerNum(Integer brokerNum) {
            this.brokerNum = brokerNum;
        }
    }
}
