/*
 * Serializable wrapper around one ResSearchFactory.ListBean, given at construction or later
 * through setBean; the no-argument constructor leaves it null.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResSearchFactory;

import java.io.Serializable;

public class CustomerRecordDiscEvent implements Serializable {


    private ResSearchFactory.ListBean bean;

    public CustomerRecordDiscEvent() {
    }

    public CustomerRecordDiscEvent(ResSearchFactory.ListBean bean) {
        this.bean = bean;
    }

    public ResSearchFactory.ListBean getBean() {
        return bean;
    }

    public void setBean(ResSearchFactory.ListBean bean) {
        this.bean = bean;
    }
}
