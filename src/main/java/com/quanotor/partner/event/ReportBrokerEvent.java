/*
 * Serializable pair of a contact search user bean and an int index, both set only by the
 * constructor; the index field is declared after the constructor but still assigned there.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ResContactSearchList;

import java.io.Serializable;

public class ReportBrokerEvent implements Serializable {

  private ResContactSearchList.ListBean.UsersBean bean;

  public ReportBrokerEvent(ResContactSearchList.ListBean.UsersBean bean, int index) {
    this.bean = bean;
    this.index = index;
  }

  private int index;

  public int getIndex() {
    return index;
  }

  public ResContactSearchList.ListBean.UsersBean getBean() {
    return bean;
  }
}
