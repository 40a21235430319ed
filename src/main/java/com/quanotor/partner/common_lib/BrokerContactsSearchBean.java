/*
 * One page of results: a list of BrokerContactsBean entries and the page number, exposed through
 * getters only.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class BrokerContactsSearchBean implements Serializable {
    private List<BrokerContactsBean> list;
    private int pageNum;

    public List<BrokerContactsBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }
}
