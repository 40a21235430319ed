/*
 * Wraps a list of entries that each hold only a Long id. The id is boxed, so an entry returns null
 * where no value was set.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResInvalidCustomer implements Serializable {
    private List<ResInvalidCustomer.InvalidCustomer> list;

    public List<ResInvalidCustomer.InvalidCustomer> getList() {
        return list;
    }

    public static class InvalidCustomer implements Serializable {
        private Long id;

        public Long getId() {
            return id;
        }
    }
}
