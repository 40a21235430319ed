/*
 * Paged list of customer entries, each with a name, a code, an ID and a nested list of contact
 * entries that hold one string each.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSelectCustomer implements Serializable {
    private List<ResSelectCustomer.ListBean> list;
    /**
     * currentPage is a boxed Integer and may be null, so unboxing it into an int throws
     * NullPointerException; pageNum is a primitive and reads 0 when absent.
     */
    private Integer currentPage;
    private int pageNum;

    public List<ResSelectCustomer.ListBean> getList() {
        return list;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public static class ListBean implements Serializable {
        private String name;
        private String code;
        private String id;
        /**
         * May be null or empty for a customer with no contacts; each element carries only its
         * contactContext string.
         */
        private List<ResSelectCustomer.ListBean.CustomerContactsBean> customerContacts;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getId() {
            return id;
        }

        public List<ResSelectCustomer.ListBean.CustomerContactsBean> getCustomerContacts() {
            return customerContacts;
        }

        public static class CustomerContactsBean implements Serializable {
            private String contactContext;

            public String getContactContext() {
                return contactContext;
            }
        }
    }
}
