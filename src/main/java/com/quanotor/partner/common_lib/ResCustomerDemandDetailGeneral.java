/*
 * Holds a customer's demand: the top-level customerName, customerNo, gender code, updateDate and
 * recommendCount, plus one Detail object with the specifics. The outer class has setters only for
 * customerName, customerNo and gender, so those three can be filled in code while the rest, detail
 * included, must come from outside. Detail is read-only and mixes two groups of fields: typeText,
 * price and region in one, and company, investBudget, yearProduction, yearTaxation, intention,
 * investCity and otherCity in the other, with customerClassifyStr, emergency, area and remarks
 * alongside.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResCustomerDemandDetailGeneral implements Serializable {
    private String customerName;
    private String customerNo;
    /**
     * An int code that reads 0 when unset; this class does not map it to text.
     */
    private int gender;
    /**
     * Unlike the long time fields in ResCircleDetail or ResCircleClickList, updateDate is already
     * a string.
     */
    private String updateDate;
    private int recommendCount;
    /**
     * Stays null until it is assigned from outside, because no setter or constructor sets it, so
     * code must check it before reading any Detail field.
     */
    private ResCustomerDemandDetailGeneral.Detail detail;

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public int getGender() {
        return gender;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public int getRecommendCount() {
        return recommendCount;
    }

    public ResCustomerDemandDetailGeneral.Detail getDetail() {
        return detail;
    }

    public static class Detail implements Serializable {
        /** For a demand other than an investment: its type and rent or buy, its price and region. */
        private String typeText;
        private String price;
        private String region;
        private String customerClassifyStr;
        private String emergency;
        private String company;
        private String area;
        /**
         * investBudget, yearProduction and yearTaxation are strings, so any numeric use needs
         * parsing first.
         */
        private String investBudget;
        private String yearProduction;
        private String yearTaxation;
        private String intention;
        private String investCity;
        private String otherCity;
        private String remarks;

        public String getTypeText() {
            return typeText;
        }

        public String getPrice() {
            return price;
        }

        public String getRegion() {
            return region;
        }

        public String getCustomerClassifyStr() {
            return customerClassifyStr;
        }

        public String getEmergency() {
            return emergency;
        }

        public String getCompany() {
            return company;
        }

        public String getArea() {
            return area;
        }

        public String getInvestBudget() {
            return investBudget;
        }

        public String getYearProduction() {
            return yearProduction;
        }

        public String getYearTaxation() {
            return yearTaxation;
        }

        public String getIntention() {
            return intention;
        }

        public String getInvestCity() {
            return investCity;
        }

        public String getOtherCity() {
            return otherCity;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
