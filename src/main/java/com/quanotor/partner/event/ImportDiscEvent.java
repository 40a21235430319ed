/*
 * Serializable wrapper holding one ResImportHouse, required by the constructor and replaceable
 * through setBean.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResImportHouse;

import java.io.Serializable;

public class ImportDiscEvent implements Serializable {


    private ResImportHouse bean;

    public ImportDiscEvent(ResImportHouse bean) {
        this.bean = bean;
    }

    public ResImportHouse getBean() {
        return bean;
    }

    public void setBean(ResImportHouse bean) {
        this.bean = bean;
    }


}
