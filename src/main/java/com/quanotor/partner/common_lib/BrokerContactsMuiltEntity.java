/*
 * Generic list item that pairs a payload with one of three item-type constants for a multi-type
 * adapter.
 */
package com.quanotor.partner.common_lib;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class BrokerContactsMuiltEntity<T> implements MultiItemEntity {

  public static final int MINE_FOLLOW =1;
  public static final int RECENT_CLICK =2;
  public static final int AGECY_MEMBER =3;

  private int itemType = -1;
  private T t;

  public BrokerContactsMuiltEntity(int itemType, T t) {
    this.itemType = itemType;
    this.t = t;
  }

  /**
   * Returns Object rather than T, so callers must cast the payload back.
   */
  public Object getT() {
    return t;
  }

  public void setT(T t) {
    this.t = t;
  }

  @Override
  public int getItemType() {
    return itemType;
  }
}
