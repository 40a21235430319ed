/*
 * Holds one page of customer entries with paging counters. getList never returns null, but while
 * the field is null it hands back a new empty list on each call without storing it, so items added
 * to that list are not kept. Each DiscToCustomerItem stores customer and demand fields and maps
 * its integer emergency level to a label drawable.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResDiscToCustomerBean implements Serializable {
    private List<DiscToCustomerItem> list;
    private int pageNum;
    private int currentPage;

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns a fresh ArrayList on each call while the field is null. Call setList to attach a
     * list that later reads share.
     */
    public List<DiscToCustomerItem> getList() {
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public void setList(List<DiscToCustomerItem> list) {
        this.list = list;
    }

    /**
     * Inner class: an instance is tied to an enclosing ResDiscToCustomerBean, and Java
     * serialization writes that enclosing object with it.
     */
    public class DiscToCustomerItem implements Serializable {
        private String customerId;//客户id
        private List<String> intentList;//客户意向城镇列表
        private String customerName;//客户名
        private String customerCode;//编号
        /**
         * Primitive int, so an unset level reads as 0, which getEmergencyRes treats like any
         * unknown value.
         */
        private int emergency;/*客户等级，1:a  2:b  3:c  4:d*/
        private String emergencyStr;/*紧急程度*/
        /**
         * priceStr and reqArea are display text held as String; no formatting is applied here.
         */
        private String priceStr;/*期望租金*/
        private String reqArea;/*面积*/
        private String needsId;/*需求id*/

        private String demandTowns;//客户需求城镇
        /**
         * The counts are primitive ints defaulting to 0. They are stored as given and not derived
         * from intentList or any other field.
         */
        private int matchNumber;// 匹配数量
        private int intentNumber;//意向数量

        private String matchId;//id

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public List<String> getIntentList() {
            return intentList;
        }

        public void setIntentList(List<String> intentList) {
            this.intentList = intentList;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public String getCustomerCode() {
            return customerCode;
        }

        public void setCustomerCode(String customerCode) {
            this.customerCode = customerCode;
        }

        public int getEmergency() {
            return emergency;
        }

        /**
         * Maps 1–4 to the a, b, c and d label drawables in that order. 0, negatives and values
         * above 4 fall to the default and return 0. Example: emergency 3 returns the c label, and
         * an unset item returns 0.
         */
        public int getEmergencyRes() {
            switch (emergency) {
                case 1:
                    return R.drawable.pushcustomermatchhousedetailspage_a_label;
                case 2:
                    return R.drawable.pushcustomermatchhousedetailspage_b_label;
                case 3:
                    return R.drawable.pushcustomermatchhousedetailspage_c_label;
                case 4:
                    return R.drawable.pushcustomermatchhousedetailspage_d_label;
                default:
                    return 0;
            }
        }

        public void setEmergency(int emergency) {
            this.emergency = emergency;
        }

        public String getEmergencyStr() {
            return emergencyStr;
        }

        public void setEmergencyStr(String emergencyStr) {
            this.emergencyStr = emergencyStr;
        }

        public String getPriceStr() {
            return priceStr;
        }

        public void setPriceStr(String priceStr) {
            this.priceStr = priceStr;
        }

        public String getReqArea() {
            return reqArea;
        }

        public void setReqArea(String reqArea) {
            this.reqArea = reqArea;
        }

        public String getDemandTowns() {
            return demandTowns;
        }

        public void setDemandTowns(String demandTowns) {
            this.demandTowns = demandTowns;
        }

        public int getMatchNumber() {
            return matchNumber;
        }

        public void setMatchNumber(int matchNumber) {
            this.matchNumber = matchNumber;
        }

        public int getIntentNumber() {
            return intentNumber;
        }

        public void setIntentNumber(int intentNumber) {
            this.intentNumber = intentNumber;
        }

        public String getMatchId() {
            return matchId;
        }

        public void setMatchId(String matchId) {
            this.matchId = matchId;
        }

        public String getNeedsId() {
            return needsId;
        }

        public void setNeedsId(String needsId) {
            this.needsId = needsId;
        }
    }
}
