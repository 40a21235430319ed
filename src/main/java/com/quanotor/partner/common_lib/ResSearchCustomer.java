/*
 * Read-only result list of entries, each an ID, a name and a code held as strings. The list and
 * every field stay null until filled from outside the class, because nothing here assigns them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResSearchCustomer implements Serializable {
    private List<ResSearchCustomer.ListBean> list;

    public List<ResSearchCustomer.ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String id;
        private String name;
        private String code;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
