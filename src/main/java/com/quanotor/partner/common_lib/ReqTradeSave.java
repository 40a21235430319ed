/*
 * Holds the data of one trade-publish request as a mutable bean. Callers fill it with setters and
 * read it back with getters, and no method checks one field against another or derives one from
 * another. Four coded int fields (condition, commissionStandard, customerTypeInt, favorablePeriod)
 * start at -1. Each has a ...Text method that maps its code to a display label with a switch,
 * giving an empty string for -1 or any code without a case. Amounts and areas are kept as Strings
 * and times as long values, and both pass through untouched. Per-person commission lines live in a
 * list of the nested TracesBean, which is also Serializable, so a whole instance can go through
 * Java serialization.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * @description 成交发布时提交的请求
 */

public class ReqTradeSave implements Serializable {

    /**
     * Primitive id fields default to 0 when never set, so an unset id reads the same as a real id
     * of 0.
     */
    private long id;
    private long allocTime;
    /**
     * Unlike the four coded fields at the end, delegation has no initializer and no label method,
     * so an unset value reads as 0.
     */
    private int delegation;
    private String delegationUser;
    /**
     * Stored as one String beside delegationUser; nothing here splits or joins it, so any list
     * format is up to the caller.
     */
    private String delegationUserIds;
    private long customerId;
    private String customerCode;
    private String ownerName;
    private String ownerPosition;
    private String ownerPhone;
    private String ownerCompany;
    private String ownerAddress;
    /**
     * ownerType and ownerTypeOther are set independently; this class neither clears nor requires
     * ownerTypeOther based on the ownerType code.
     */
    private int ownerType;
    private String ownerTypeOther;
    private long houseId;
    private String houseCode;
    private String houseTitle;
    private String houseAddress;
    /**
     * Areas are Strings, so no numeric parsing, rounding or unit handling happens in this class,
     * and an empty or null value is kept as given.
     */
    private String areaTotal;
    private String areaHouse;
    private String areaDorm;
    private int structure;
    /**
     * Times are raw long values that read as 0 when unset; this class applies no time zone or unit
     * conversion.
     */
    private long dealTime;
    private long startTime;
    private long endTime;
    /**
     * Price fields are Strings like the areas, so any arithmetic, such as relating priceTotal to
     * priceHouse and priceDorm, must be done by the caller after parsing.
     */
    private String priceTotal;
    private String priceDiscount;
    private String priceHouse;
    private String priceDorm;
    private String customerName;
    private String customerPosition;
    private String customerPhone;
    private String customerIndustry;
    /**
     * Free-text customerType is separate from the coded customerTypeInt below; setting one never
     * updates the other.
     */
    private String customerType;
    private String customerCompany;
    private String customerAddress;
    /**
     * customerChannel is an int code that defaults to 0 and has no label method here;
     * customerChannelOther is stored beside it with no link in code.
     */
    private int customerChannel;
    private String customerChannelOther;
    private String favorableReason;
    private String tradeRemark;
    /**
     * Commission amounts are Strings, and commissionTotal is not computed from ownerCommission and
     * customerCommission here, so the caller must keep the three consistent.
     */
    private String commissionTotal;
    private String ownerCommission;
    private String customerCommission;
    private String priceOwner;
    private String priceCustomer;
    private String priceFact;
    private String customerPhoneOther;
    /**
     * These two ids and the predicted dates below read as 0 when never set.
     */
    private long customerProceedsId;
    private long ownerProceedsId;
    /**
     * -1 marks an unset standard: getCommissionStandardText has no case for it and returns an
     * empty string.
     */
    private int commissionStandard = -1;
    /**
     * Read only by getCommissionStandardText, and only when commissionStandard is 3.
     */
    private String commissionStandardOther;
    private long ownerPredictProceedsDate;
    private long customerPredictProceedsDate;
    private int parentIndustry;
    private String industryName;
    /**
     * -1 is the unset marker; getConditionText has cases only for 0 and 1.
     */
    private int condition = -1;
    /**
     * 0 is a real code with its own label here, so starting at -1 keeps an unset value from
     * showing that label.
     */
    private int customerTypeInt = -1;// -1 默认值
    /**
     * -1 means unset; getFavorablePeriodText maps only 0 through 4.
     */
    private int favorablePeriod = -1;

    /**
     * Package-private and null until setCommissions is called, so readers must handle null; the
     * setter stores the list reference exactly as passed.
     */
    List<TracesBean> commissions;

    public int getParentIndustry() {
        return parentIndustry;
    }

    public void setParentIndustry(int parentIndustry) {
        this.parentIndustry = parentIndustry;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public int getCondition() {
        return condition;
    }

    /**
     * Builds the label from the condition code: 0 and 1 each map to a fixed label, and any other
     * value, including the default -1, returns an empty string rather than null.
     */
    public String getConditionText() {
        String condition_name = "";
        switch (condition) {
            case 0:
                condition_name = "本分行";
                break;
            case 1:
                condition_name = "合作";
                break;
        }
        return condition_name;
    }

    public void setCondition(int condition) {
        this.condition = condition;
    }

    public long getOwnerPredictProceedsDate() {
        return ownerPredictProceedsDate;
    }

    public void setOwnerPredictProceedsDate(long ownerPredictProceedsDate) {
        this.ownerPredictProceedsDate = ownerPredictProceedsDate;
    }

    public long getCustomerPredictProceedsDate() {
        return customerPredictProceedsDate;
    }

    public void setCustomerPredictProceedsDate(long customerPredictProceedsDate) {
        this.customerPredictProceedsDate = customerPredictProceedsDate;
    }

    public String getCustomerCommission() {
        return customerCommission;
    }

    public void setCustomerCommission(String customerCommission) {
        this.customerCommission = customerCommission;
    }

    public String getOwnerCommission() {
        return ownerCommission;
    }

    public void setOwnerCommission(String ownerCommission) {
        this.ownerCommission = ownerCommission;
    }

    public String getCommissionTotal() {
        return commissionTotal;
    }

    public void setCommissionTotal(String commissionTotal) {
        this.commissionTotal = commissionTotal;
    }

    public String getCommissionStandardOther() {
        return commissionStandardOther;
    }

    public void setCommissionStandardOther(String commissionStandardOther) {
        this.commissionStandardOther = commissionStandardOther;
    }

    public int getCommissionStandard() {
        return commissionStandard;
    }

    /**
     * Maps commissionStandard to a label. For example, code 1 gives its fixed label, code 3 defers
     * to commissionStandardOther, and -1 or 4 gives an empty string.
     */
    public String getCommissionStandardText() {
        String commissionStandard_name = "";
        switch (commissionStandard) {
            case 0:
                commissionStandard_name = "半佣";
                break;
            case 1:
                commissionStandard_name = "全佣";
                break;
            case 2:
                commissionStandard_name = "双佣";
                break;
            case 3:
                // TextUtils.isEmpty treats both null and "" as empty, so code 3 with no custom
                // text yields the fixed fallback label; with custom text "abc" it yields "abc".
                commissionStandard_name = TextUtils.isEmpty(commissionStandardOther) ? "其他" : commissionStandardOther;
                break;
        }
        return commissionStandard_name;
    }

    public void setCommissionStandard(int commissionStandard) {
        this.commissionStandard = commissionStandard;
    }

    public String getTradeRemark() {
        return tradeRemark;
    }

    public void setTradeRemark(String tradeRemark) {
        this.tradeRemark = tradeRemark;
    }


    public String getDelegationUser() {
        return delegationUser;
    }

    public void setDelegationUser(String delegationUser) {
        this.delegationUser = delegationUser;
    }

    public String getDelegationUserIds() {
        return delegationUserIds;
    }

    public void setDelegationUserIds(String delegationUserIds) {
        this.delegationUserIds = delegationUserIds;
    }

    public long getCustomerProceedsId() {
        return customerProceedsId;
    }

    public void setCustomerProceedsId(long customerProceedsId) {
        this.customerProceedsId = customerProceedsId;
    }

    public long getOwnerProceedsId() {
        return ownerProceedsId;
    }

    public void setOwnerProceedsId(long ownerProceedsId) {
        this.ownerProceedsId = ownerProceedsId;
    }

    public String getCustomerPhoneOther() {
        return customerPhoneOther;
    }

    public void setCustomerPhoneOther(String customerPhoneOther) {
        this.customerPhoneOther = customerPhoneOther;
    }

    public int getCustomerTypeInt() {
        return customerTypeInt;
    }

    /**
     * Maps customerTypeInt codes 0 to 4 to labels. Here the catch-all label belongs to code 0,
     * while in commissionStandard it belongs to code 3; -1 or 5 gives an empty string.
     */
    public String getCustomerTypeIntText() {
        String customerTypeInt_name = "";
        switch (customerTypeInt) {
            case 0:
                customerTypeInt_name = "其他";
                break;
            case 1:
                customerTypeInt_name = "实业客(租)";
                break;
            case 2:
                customerTypeInt_name = "实业客(买)";
                break;
            case 3:
                customerTypeInt_name = "投资客(租)";
                break;
            case 4:
                customerTypeInt_name = "投资客(买)";
                break;
        }
        return customerTypeInt_name;
    }

    public void setCustomerTypeInt(int customerTypeInt) {
        this.customerTypeInt = customerTypeInt;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHouseCode() {
        return houseCode;
    }

    public void setHouseCode(String houseCode) {
        this.houseCode = houseCode;
    }

    public String getHouseTitle() {
        return houseTitle;
    }

    public void setHouseTitle(String houseTitle) {
        this.houseTitle = houseTitle;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public int getStructure() {
        return structure;
    }

    public void setStructure(int structure) {
        this.structure = structure;
    }

    public String getAreaTotal() {
        return areaTotal;
    }

    public void setAreaTotal(String areaTotal) {
        this.areaTotal = areaTotal;
    }

    public String getAreaHouse() {
        return areaHouse;
    }

    public void setAreaHouse(String areaHouse) {
        this.areaHouse = areaHouse;
    }

    public String getAreaDorm() {
        return areaDorm;
    }

    public void setAreaDorm(String areaDorm) {
        this.areaDorm = areaDorm;
    }

    public String getPriceTotal() {
        return priceTotal;
    }

    public void setPriceTotal(String priceTotal) {
        this.priceTotal = priceTotal;
    }

    public String getPriceHouse() {
        return priceHouse;
    }

    public void setPriceHouse(String priceHouse) {
        this.priceHouse = priceHouse;
    }

    public String getPriceDorm() {
        return priceDorm;
    }

    public void setPriceDorm(String priceDorm) {
        this.priceDorm = priceDorm;
    }

    public String getPriceDiscount() {
        return priceDiscount;
    }

    public void setPriceDiscount(String priceDiscount) {
        this.priceDiscount = priceDiscount;
    }

    public long getDealTime() {
        return dealTime;
    }

    public void setDealTime(long dealTime) {
        this.dealTime = dealTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerPosition() {
        return ownerPosition;
    }

    public void setOwnerPosition(String ownerPosition) {
        this.ownerPosition = ownerPosition;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerCompany() {
        return ownerCompany;
    }

    public void setOwnerCompany(String ownerCompany) {
        this.ownerCompany = ownerCompany;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getOwnerTypeOther() {
        return ownerTypeOther;
    }

    public void setOwnerTypeOther(String ownerTypeOther) {
        this.ownerTypeOther = ownerTypeOther;
    }

    public int getDelegation() {
        return delegation;
    }

    public void setDelegation(int delegation) {
        this.delegation = delegation;
    }

    public long getCustomerId() {
        return customerId;
    }

    public void setCustomerId(long customerId) {
        this.customerId = customerId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public long getAllocTime() {
        return allocTime;
    }

    public void setAllocTime(long allocTime) {
        this.allocTime = allocTime;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPosition() {
        return customerPosition;
    }

    public void setCustomerPosition(String customerPosition) {
        this.customerPosition = customerPosition;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerIndustry() {
        return customerIndustry;
    }

    public void setCustomerIndustry(String customerIndustry) {
        this.customerIndustry = customerIndustry;
    }

    public String getCustomerType() {
        return customerType;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public String getCustomerCompany() {
        return customerCompany;
    }

    public void setCustomerCompany(String customerCompany) {
        this.customerCompany = customerCompany;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public int getCustomerChannel() {
        return customerChannel;
    }

    public void setCustomerChannel(int customerChannel) {
        this.customerChannel = customerChannel;
    }

    public String getCustomerChannelOther() {
        return customerChannelOther;
    }

    public void setCustomerChannelOther(String customerChannelOther) {
        this.customerChannelOther = customerChannelOther;
    }

    public int getFavorablePeriod() {
        return favorablePeriod;
    }

    /**
     * Maps favorablePeriod codes 0 to 4 to fixed stage labels; any other value, including the -1
     * default, returns an empty string.
     */
    public String getFavorablePeriodText() {
        String favorablePeriod_name = "";
        switch (favorablePeriod) {
            case 0:
                favorablePeriod_name = "委托时";
                break;
            case 1:
                favorablePeriod_name = "委托后成交前";
                break;
            case 2:
                favorablePeriod_name = "成交时";
                break;
            case 3:
                favorablePeriod_name = "成交后收款前";
                break;
            case 4:
                favorablePeriod_name = "收款时";
                break;
        }
        return favorablePeriod_name;
    }

    public void setFavorablePeriod(int favorablePeriod) {
        this.favorablePeriod = favorablePeriod;
    }

    public String getFavorableReason() {
        return favorableReason;
    }

    public void setFavorableReason(String favorableReason) {
        this.favorableReason = favorableReason;
    }

    public String getPriceOwner() {
        return priceOwner;
    }

    public void setPriceOwner(String priceOwner) {
        this.priceOwner = priceOwner;
    }

    public String getPriceCustomer() {
        return priceCustomer;
    }

    public void setPriceCustomer(String priceCustomer) {
        this.priceCustomer = priceCustomer;
    }

    public String getPriceFact() {
        return priceFact;
    }

    public void setPriceFact(String priceFact) {
        this.priceFact = priceFact;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this request.
     */
    public List<TracesBean> getCommissions() {
        return commissions;
    }

    public void setCommissions(List<TracesBean> commissions) {
        this.commissions = commissions;
    }

    /**
     * One line in the commissions list. It implements Serializable because Java serialization of
     * the parent needs every list element to be serializable too.
     */
    public static class TracesBean implements Serializable {
        private long id;
        /**
         * side and userType are free Strings; no code here restricts their values.
         */
        private String side;
        /**
         * Starts at -1 like the parent's coded fields, so an unset type differs from a set 0;
         * there is no label method for it.
         */
        private int type = -1;
        private long userId;
        private String userName;
        private String userType;
        private String commission;
        private String branchName;

        public String getBranchName() {
            return branchName;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        /**
         * The commission amount is kept as a String, like the parent's commission fields, and is
         * not parsed here.
         */
        public String getCommission() {
            return commission;
        }

        public void setCommission(String commission) {
            this.commission = commission;
        }

        public String getSide() {
            return side;
        }

        public void setSide(String side) {
            this.side = side;
        }
    }
}
