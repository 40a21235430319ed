/*
 * Wraps one customer record. It holds a name, company, code and industry value, boxed channel and
 * sub-channel numbers, and a list of contacts, each with a boxed contact type and contact text.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResHandleDistributions implements Serializable {
    /** The allocated customer, filled into the add-customer form when the allocation is valid. */
    private CustomerBean customer;

    public CustomerBean getCustomer() {
        return customer;
    }

    public static class CustomerBean implements Serializable {
        /**
         * channel and subChannel are Integer, so a customer without them reports null, and
         * unboxing either one throws.
         */
        private Integer channel;
        private String name;
        /**
         * Returned as stored. A customer with no contacts can hold null rather than an empty list,
         * so check before iterating.
         */
        private List<ResHandleDistributions.CustomerBean.CustomerContactsBean> customerContacts;
        private Integer subChannel;
        private String company;
        private String industryNew;
        private String code;

        public Integer getChannel() {
            return channel;
        }

        public String getName() {
            return name;
        }

        public List<ResHandleDistributions.CustomerBean.CustomerContactsBean> getCustomerContacts() {
            return customerContacts;
        }

        public Integer getSubChannel() {
            return subChannel;
        }

        public String getCompany() {
            return company;
        }

        public String getIndustryNew() {
            return industryNew;
        }

        public String getCode() {
            return code;
        }

        /**
         * Nested inside CustomerBean, so outside code names it through both enclosing classes.
         */
        public static class CustomerContactsBean implements Serializable {
            private Integer contactType;
            private String contactContext;

            public Integer getContactType() {
                return contactType;
            }

            public String getContactContext() {
                return contactContext;
            }
        }
    }
}
