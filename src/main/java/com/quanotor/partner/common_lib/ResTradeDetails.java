/*
 * Holds the detail record of one trade as three nested beans: house, customer and commission, each
 * with plain getters and setters. Several numeric fields are kept as raw strings, and their
 * getters clean them for display: a null, empty or dash-containing value comes back as "". Integer
 * code fields have matching *Text getters that turn each known code into a fixed label and any
 * other code into "". The fields that default to -1 show "" until a code is set, while the fields
 * that default to 0 show their first label even when never set.
 */
package com.quanotor.partner.common_lib;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Top-level aggregate. Any of house, customer or commission stays null until its setter runs, so
 * callers must null-check the getters before reading nested values.
 */
public class ResTradeDetails implements Serializable {

    /**
     * Trade identifier, separate from the identifiers held inside the nested beans.
     */
    private long id;
    private HouseBean house;
    private CustomerBean customer;
    private CommissionBean commission;


    public CommissionBean getCommission() {
        return commission;
    }

    public void setCommission(CommissionBean commission) {
        this.commission = commission;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public HouseBean getHouse() {
        return house;
    }

    public void setHouse(HouseBean house) {
        this.house = house;
    }

    public CustomerBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerBean customer) {
        this.customer = customer;
    }


    /**
     * House side of the trade. Raw strings go in through the setters unchanged, and only the price
     * and area getters filter them.
     */
    public static class HouseBean implements Serializable {

        private long houseId;
        /**
         * The default of -1 matches no case in getConditionText, so an unset condition shows ""
         * instead of a label.
         */
        private int condition = -1;
        /**
         * Defaults to 0, which getStructureText maps to its first label, so an unset structure
         * cannot be told apart from code 0 by its text.
         */
        private int structure;
        /**
         * Defaults to 0, so getDelegationText returns the first label, or the first label with
         * delegationUser, even when delegation was never set.
         */
        private int delegation;
        private String ownerName;
        private String ownerPhone;
        /**
         * Defaults to 0, so getOwnerTypeText gives the first label for an unset value.
         */
        private int ownerType;
        /**
         * Stored alongside ownerType but never read by getOwnerTypeText, so any text shown for it
         * must come from the caller.
         */
        private String ownerTypeOther;
        //业主单位
        private String ownerCompany;
        //职位
        private String ownerPosition;
        private String ownerAddress;
        /**
         * Read by getDelegationText for codes 0 and 1, where it is appended in parentheses when
         * non-empty.
         */
        private String delegationUser;
        private String areaTotal;
        private String priceTotal;
        private String areaHouse;
        private String priceHouse;
        private String areaDorm;
        private String priceDorm;
        private String priceDiscount;
        private String houseTitle;
        private String houseAddress;
        private String houseCode;
        private long dealTime;
        private long startTime;
        private long endTime;
        //委托id
        private String delegationUserIds;

        public String getDelegationUserIds() {
            return delegationUserIds;
        }

        public void setDelegationUserIds(String delegationUserIds) {
            this.delegationUserIds = delegationUserIds;
        }

        public int getCondition() {
            return condition;
        }

        /**
         * Maps codes 0 and 1 to labels; every other value, including the default -1, returns "".
         */
        public String getConditionText() {
            switch (condition) {
                case 0:
                    return "本分行";
                case 1:
                    return "合作";
                default:
                    return "";
            }
        }

        public String getDelegationUser() {
            return delegationUser;
        }

        public void setDelegationUser(String delegationUser) {
            this.delegationUser = delegationUser;
        }

        public int getOwnerType() {
            return ownerType;
        }

        /**
         * Maps codes 0 to 5 to labels and returns "" for anything else. The returned label does
         * not depend on ownerTypeOther.
         */
        public String getOwnerTypeText() {
            switch (ownerType) {
                case 0:
                    return "村委";
                case 1:
                    return "个人";
                case 2:
                    return "物业公司";
                case 3:
                    return "包租客";
                case 4:
                    return "其他";
                case 5:
                    return "二房东";
                default:
                    return "";
            }
        }

        public void setOwnerType(int ownerType) {
            this.ownerType = ownerType;
        }

        public String getOwnerCompany() {
            return ownerCompany;
        }

        public void setOwnerCompany(String ownerCompany) {
            this.ownerCompany = ownerCompany;
        }

        public long getHouseId() {
            return houseId;
        }

        public void setHouseId(long houseId) {
            this.houseId = houseId;
        }

        public String getAreaTotal() {
            // Normalizes for display. Null or "" returns "", and any string containing "-"
            // anywhere returns "", for example "-5" or "100-200". Any other string is returned
            // unchanged, for example "120.5". The stored field is not altered.
            return TextUtils.isEmpty(areaTotal) ? "" : (areaTotal.contains("-") ? "" : areaTotal);
        }

        /**
         * Stores the value as given. Filtering happens only when getAreaTotal is read.
         */
        public void setAreaTotal(String areaTotal) {
            this.areaTotal = areaTotal;
        }

        public String getPriceHouse() {
            // Applies the same empty-or-dash-to-"" rule as getAreaTotal.
            return TextUtils.isEmpty(priceHouse) ? "" : (priceHouse.contains("-") ? "" : priceHouse);
        }

        public void setPriceHouse(String priceHouse) {
            this.priceHouse = priceHouse;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        public String getPriceTotal() {
            // Applies the same empty-or-dash-to-"" rule, so a total such as "1-2" reads back as
            // "".
            return TextUtils.isEmpty(priceTotal) ? "" : (priceTotal.contains("-") ? "" : priceTotal);
        }

        public void setPriceTotal(String priceTotal) {
            this.priceTotal = priceTotal;
        }

        public String getOwnerTypeOther() {
            return ownerTypeOther;
        }

        public void setOwnerTypeOther(String ownerTypeOther) {
            this.ownerTypeOther = ownerTypeOther;
        }

        public String getHouseTitle() {
            return houseTitle;
        }

        public void setHouseTitle(String houseTitle) {
            this.houseTitle = houseTitle;
        }

        public String getAreaDorm() {
            // Applies the same empty-or-dash-to-"" rule as the other area getters.
            return TextUtils.isEmpty(areaDorm) ? "" : (areaDorm.contains("-") ? "" : areaDorm);
        }

        public String getPriceDorm() {
            // Applies the same empty-or-dash-to-"" rule; setPriceDorm stores the raw value.
            return TextUtils.isEmpty(priceDorm) ? "" : (priceDorm.contains("-") ? "" : priceDorm);
        }

        public void setAreaDorm(String areaDorm) {
            this.areaDorm = areaDorm;
        }

        public long getStartTime() {
            return startTime;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        /**
         * Returns the separate id field, which is distinct from houseId; the two are set
         * independently.
         */
        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        private long id;

        public String getOwnerPhone() {
            return ownerPhone;
        }

        public void setOwnerPhone(String ownerPhone) {
            this.ownerPhone = ownerPhone;
        }

        public void setAreaHouse(String areaHouse) {
            this.areaHouse = areaHouse;
        }

        public void setPriceDorm(String priceDorm) {
            this.priceDorm = priceDorm;
        }

        public void setStructure(int structure) {
            this.structure = structure;
        }

        public String getPriceDiscount() {
            // Applies the same empty-or-dash-to-"" rule, so "-" itself returns "".
            return TextUtils.isEmpty(priceDiscount) ? "" : (priceDiscount.contains("-") ? "" : priceDiscount);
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

        public String getAreaHouse() {
            // Applies the same empty-or-dash-to-"" rule. setAreaHouse stores the raw string.
            return TextUtils.isEmpty(areaHouse) ? "" : (areaHouse.contains("-") ? "" : areaHouse);
        }

        public String getOwnerPosition() {
            return ownerPosition;
        }

        public void setOwnerPosition(String ownerPosition) {
            this.ownerPosition = ownerPosition;
        }

        public String getHouseCode() {
            return houseCode;
        }

        public int getStructure() {
            return structure;
        }

        /**
         * Maps codes 0 to 5 to structure labels; any other code returns "".
         */
        public String getStructureText() {
            switch (structure) {
                case 0:
                    return "标准厂房";
                case 1:
                    return "钢结构";
                case 2:
                    return "独院含宿舍";
                case 3:
                    return "独栋";
                case 4:
                    return "铁皮房";
                case 5:
                    return "独院不含宿舍";
                default:
                    return "";

            }
        }

        public void setHouseCode(String houseCode) {
            this.houseCode = houseCode;
        }

        public long getEndTime() {
            return endTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public String getOwnerAddress() {
            return ownerAddress;
        }

        public void setOwnerAddress(String ownerAddress) {
            this.ownerAddress = ownerAddress;
        }

        public int getDelegation() {
            return delegation;
        }

        /**
         * Codes 0 and 1 add delegationUser to the label when it is non-empty. For example,
         * delegation 1 with delegationUser "Li" returns the second label followed by "(Li)", and
         * an empty user returns the bare label. Codes 3 and 4 return fixed labels. Code 2 and
         * every other value return "".
         */
        public String getDelegationText() {
            switch (delegation) {
                case 0:
                    return TextUtils.isEmpty(delegationUser) ? "书面委托" : "书面委托(" + delegationUser + ")";
                case 1:
                    return TextUtils.isEmpty(delegationUser) ? "口头委托" : "口头委托(" + delegationUser + ")";
                case 3:
                    return "独家委托";
                case 4:
                    return "不付佣接受中介";
                default:
                    return "";

            }
        }

        public void setDelegation(int delegation) {
            this.delegation = delegation;
        }

        public String getHouseAddress() {
            return houseAddress;
        }

        public void setHouseAddress(String houseAddress) {
            this.houseAddress = houseAddress;
        }
    }


    /**
     * Customer side of the trade, with the same dash-filtering getters for its price fields and
     * code-to-label getters for its integer codes.
     */
    public static class CustomerBean implements Serializable {

        private long customerId;
        /**
         * Defaults to 0, so getCustomerChannelText returns its first label when the channel was
         * never set.
         */
        private int customerChannel;
        private String customerCode;
        private String customerCompany;
        private String customerName;
        private String customerPhone;
        /**
         * String form of the customer type; getCustomerTypeIntText reads only customerTypeInt and
         * does not consult this field.
         */
        private String customerType;
        private String customerAddress;
        private String priceOwner;
        private String priceCustomer;
        private String priceFact;
        private String priceFavorable;
        /**
         * The default of -1 falls outside the switch in getFavorablePeriodText, so an unset period
         * shows "".
         */
        private int favorablePeriod = -1;
        private String favorableReason;
        private String customerChannelOther;
        private String customerPosition;
        private String customerPhoneOther;
        private long allocTime;
        private int parentIndustry;
        private String tradeRemark;
        private String industryName;
        /**
         * The default of -1 makes getCustomerTypeIntText return "" until a code from 0 to 4 is
         * set.
         */
        private int customerTypeInt = -1;

        //客户行业
        private String customerIndustry;

        public String getTradeRemark() {
            return tradeRemark;
        }

        public void setTradeRemark(String tradeRemark) {
            this.tradeRemark = tradeRemark;
        }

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

        public String getPriceFavorable() {
            // Null, "" or any value containing "-" returns "". Other values pass through
            // unchanged.
            return TextUtils.isEmpty(priceFavorable) ? "" : (priceFavorable.contains("-") ? "" : priceFavorable);
        }

        public void setPriceFavorable(String priceFavorable) {
            this.priceFavorable = priceFavorable;
        }

        public int getCustomerTypeInt() {
            return customerTypeInt;
        }

        /**
         * Maps codes 0 to 4 to labels; the default -1 or any other value gives "".
         */
        public String getCustomerTypeIntText() {
            switch (customerTypeInt) {
                case 0:
                    return "其他";
                case 1:
                    return "实业客(租)";
                case 2:
                    return "实业客(买)";
                case 3:
                    return "投资客(租)";
                case 4:
                    return "投资客(买)";
                default:
                    return "";
            }
        }

        public void setCustomerTypeInt(int customerTypeInt) {
            this.customerTypeInt = customerTypeInt;
        }

        public int getFavorablePeriod() {
            return favorablePeriod;
        }

        /**
         * Maps codes 0 to 4 to labels and returns "" otherwise.
         */
        public String getFavorablePeriodText() {
            switch (favorablePeriod) {
                case 0:
                    return "委托时";
                case 1:
                    return "委托后成交前";
                case 2:
                    return "成交时";
                case 3:
                    return "成交后收款前";
                case 4:
                    return "收款时";
                default:
                    return "";
            }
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
            // Applies the same empty-or-dash-to-"" rule as the other price getters.
            return TextUtils.isEmpty(priceOwner) ? "" : (priceOwner.contains("-") ? "" : priceOwner);
        }

        public void setPriceOwner(String priceOwner) {
            this.priceOwner = priceOwner;
        }

        public String getPriceCustomer() {
            // Applies the same empty-or-dash-to-"" rule.
            return TextUtils.isEmpty(priceCustomer) ? "" : (priceCustomer.contains("-") ? "" : priceCustomer);
        }

        public void setPriceCustomer(String priceCustomer) {
            this.priceCustomer = priceCustomer;
        }

        public String getPriceFact() {
            // Applies the same empty-or-dash-to-"" rule, for example "3000" returns "3000" and
            // "-3000" returns "".
            return TextUtils.isEmpty(priceFact) ? "" : (priceFact.contains("-") ? "" : priceFact);
        }

        public void setPriceFact(String priceFact) {
            this.priceFact = priceFact;
        }

        public String getCustomerPhoneOther() {
            return customerPhoneOther;
        }

        public void setCustomerPhoneOther(String customerPhoneOther) {
            this.customerPhoneOther = customerPhoneOther;
        }

        public String getCustomerChannelOther() {
            return customerChannelOther;
        }

        public void setCustomerChannelOther(String customerChannelOther) {
            this.customerChannelOther = customerChannelOther;
        }

        public String getCustomerPosition() {
            return customerPosition;
        }

        public void setCustomerPosition(String customerPosition) {
            this.customerPosition = customerPosition;
        }

        public long getAllocTime() {
            return allocTime;
        }

        public void setAllocTime(long allocTime) {
            this.allocTime = allocTime;
        }

        public String getCustomerAddress() {
            return customerAddress;
        }

        public void setCustomerAddress(String customerAddress) {
            this.customerAddress = customerAddress;
        }

        public String getCustomerPhone() {
            return customerPhone;
        }

        public void setCustomerPhone(String customerPhone) {
            this.customerPhone = customerPhone;
        }

        public String getCustomerType() {
            return customerType;
        }

        public void setCustomerType(String customerType) {
            this.customerType = customerType;
        }

        public String getCustomerIndustry() {
            return customerIndustry;
        }

        public void setCustomerIndustry(String customerIndustry) {
            this.customerIndustry = customerIndustry;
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

        public String getCustomerCompany() {
            return customerCompany;
        }

        public void setCustomerCompany(String customerCompany) {
            this.customerCompany = customerCompany;
        }

        public String getCustomerName() {
            return customerName;
        }

        public void setCustomerName(String customerName) {
            this.customerName = customerName;
        }

        public int getCustomerChannel() {
            return customerChannel;
        }

        /**
         * Maps codes 0 to 6 to channel labels and returns "" otherwise. customerChannelOther is
         * not added to the result.
         */
        public String getCustomerChannelText() {
            switch (customerChannel) {
                case 0:
                    return "中工客";
                case 1:
                    return "固定广告";
                case 2:
                    return "纸片";
                case 3:
                    return "私客";
                case 4:
                    return "废客单";
                case 5:
                    return "其他网站";
                case 6:
                    return "58同城";
                default:
                    return "";
            }
        }

        public void setCustomerChannel(int customerChannel) {
            this.customerChannel = customerChannel;
        }


    }

    /**
     * Commission side of the trade. Unlike the house and customer price fields, its amount strings
     * are returned exactly as stored, with no dash filtering.
     */
    public static class CommissionBean implements Serializable {

        private String commissionTotal;
        /**
         * The default of -1 keeps getCommissionStandardText at "" until a standard code is set.
         */
        private int commissionStandard = -1;
        private String commissionStandardOther;
        private String ownerCommission;
        private String customerCommission;
        private long customerPredictProceedsDate;
        private long customerProceedsId;
        private long ownerProceedsId;
        private long ownerPredictProceedsDate;
        /**
         * May be null when never set. The setter stores the given list reference and the getter
         * returns that same reference, so changes to the list are seen through both.
         */
        private List<CommissionsBean> commissions;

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
         * Codes 0 to 2 return fixed labels. Code 3 returns commissionStandardOther when it is
         * non-empty and a fixed fallback label when it is not. Any other value, including the
         * default -1, returns "".
         */
        public String getCommissionStandardText() {
            switch (commissionStandard) {
                case 0:
                    return "半佣";
                case 1:
                    return "全佣";
                case 2:
                    return "双佣";
                case 3:
                    return TextUtils.isEmpty(commissionStandardOther) ? "其他" : commissionStandardOther;
                default:
                    return "";
            }

        }

        public void setCommissionStandard(int commissionStandard) {
            this.commissionStandard = commissionStandard;
        }

        public long getOwnerProceedsId() {
            return ownerProceedsId;
        }

        public void setOwnerProceedsId(long ownerProceedsId) {
            this.ownerProceedsId = ownerProceedsId;
        }

        public long getCustomerProceedsId() {
            return customerProceedsId;
        }

        public void setCustomerProceedsId(long customerProceedsId) {
            this.customerProceedsId = customerProceedsId;
        }

        public List<CommissionsBean> getCommissions() {
            return commissions;
        }

        public void setCommissions(List<CommissionsBean> commissions) {
            this.commissions = commissions;
        }

        /**
         * One commission entry in the commissions list, holding plain values with no derived
         * getters.
         */
        public static class CommissionsBean implements Serializable {

            private long id;
            /**
             * Per-entry trade reference, set independently of the enclosing record's id.
             */
            private long tradeId;
            private String side;
            /**
             * Kept as a string and returned unchanged, so formatting or parsing is left to the
             * caller.
             */
            private String commission;
            private String userName;
            private long userId;
            private String url;
            private int branchId;
            private String branchName;
            private int type;
            private String userType;
            private String shortTel;
            private long addTime;



            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public long getTradeId() {
                return tradeId;
            }

            public void setTradeId(long tradeId) {
                this.tradeId = tradeId;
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

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public int getBranchId() {
                return branchId;
            }

            public void setBranchId(int branchId) {
                this.branchId = branchId;
            }

            public String getBranchName() {
                return branchName;
            }

            public void setBranchName(String branchName) {
                this.branchName = branchName;
            }

            public String getShortTel() {
                return shortTel;
            }

            public void setShortTel(String shortTel) {
                this.shortTel = shortTel;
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

            public long getAddTime() {
                return addTime;
            }

            public void setAddTime(long addTime) {
                this.addTime = addTime;
            }

        }
    }
}
