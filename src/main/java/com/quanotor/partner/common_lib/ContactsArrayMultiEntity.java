/*
 * Serializable generic list item that tags any payload with one of four item types, so a
 * multi-type adapter can choose its row layout.
 */
package com.quanotor.partner.common_lib;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ContactsArrayMultiEntity<T> implements MultiItemEntity, Serializable {

    /**
     * 搜索item类型
     */
    public static final int SEARCH_ITEM_TYPE = 1;
    /**
     * 已选择的人信息
     */
    public static final int SELECT_ITEM_TYPE = 2;

    /**
     * 部门成员
     */
    public final static int DEPARTMENT_ITEM_TYPE =3;

    /**
     * 中介成员
     */
    public final static int AGENCY_ITEM_TYPE =4;

    /**
     * Set only by the constructor and with no setter, so an item's type is fixed once built, while
     * setObj can still swap the payload.
     */
    private int itemType;
    private T obj;

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public ContactsArrayMultiEntity(int itemType, T obj) {
        this.itemType = itemType;
        this.obj = obj;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

}
