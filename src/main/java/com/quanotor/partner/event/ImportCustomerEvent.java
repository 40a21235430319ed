/*
 * Serializable wrapper holding one ResImportCustomerInfo, required by the only constructor and
 * replaceable through setBean; the reference is stored as given.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResImportCustomerInfo;

import java.io.Serializable;

public class ImportCustomerEvent  implements Serializable{
    private ResImportCustomerInfo bean;

    public ResImportCustomerInfo getBean() {
        return bean;
    }

    public void setBean(ResImportCustomerInfo bean) {
        this.bean = bean;
    }

    public ImportCustomerEvent(ResImportCustomerInfo bean) {
        this.bean = bean;
    }
}
