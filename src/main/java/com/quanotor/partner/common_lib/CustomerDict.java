/*
 * Serializable wrapper around a list of IndustryBean entries; IndustryBean itself declares no
 * fields.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class CustomerDict implements Serializable {
    private List<CustomerDict.IndustryBean> industry;

    public List<CustomerDict.IndustryBean> getIndustry() {
        return industry;
    }

    public static class IndustryBean implements Serializable {
    }
}
