/*
 * Holds one customer's detail page: an Extra object with profile fields and counters, and a paged
 * list of timestamped entries. Extra and the list are separate fields, and nothing here links an
 * entry back to Extra. Every field is read-only through getters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResNetworkCustomerDetail implements Serializable {
    private int pageNum;
    private int currentPage;
    private ResNetworkCustomerDetail.Extra extra;
    private List<ResNetworkCustomerDetail.NetworkCustomerDetailBean> list;

    public int getPageNum() {
        return pageNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public ResNetworkCustomerDetail.Extra getExtra() {
        return extra;
    }

    public List<ResNetworkCustomerDetail.NetworkCustomerDetailBean> getList() {
        return list;
    }

    public static class Extra implements Serializable {
        private String nickName;
        private String phone;
        private String icon;
        /**
         * sex and originalTagType are boxed, so an absent value is null. Unboxing either into an
         * int throws NullPointerException.
         */
        private Integer sex;
        private Integer originalTagType;
        /**
         * accId and customerId are separate Strings, and nothing in this class ties one to the
         * other.
         */
        private String accId;
        private String contact;
        private String reported;
        private String pointButton;
        /**
         * interior and the three counts below are primitive ints and read as 0 when absent, so 0
         * can mean either none or missing.
         */
        private int interior;
        private int cardCount;
        private int browseCount;
        private int concernCount;
        private String customerId;

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }

        public String getIcon() {
            return icon;
        }

        public Integer getSex() {
            return sex;
        }

        public Integer getOriginalTagType() {
            return originalTagType;
        }

        public String getAccId() {
            return accId;
        }

        public String getContact() {
            return contact;
        }

        public String getReported() {
            return reported;
        }

        public String getPointButton() {
            return pointButton;
        }

        public int getInterior() {
            return interior;
        }

        public int getCardCount() {
            return cardCount;
        }

        public int getBrowseCount() {
            return browseCount;
        }

        public int getConcernCount() {
            return concernCount;
        }

        public String getCustomerId() {
            return customerId;
        }
    }

    public static class NetworkCustomerDetailBean implements Serializable {
        private String content;
        /**
         * A primitive long, so an absent time reads as 0.
         */
        private long createDate;

        /** One visit of the customer: what was viewed. */
        public String getContent() {
            return content;
        }

        public long getCreateDate() {
            return createDate;
        }
    }
}
