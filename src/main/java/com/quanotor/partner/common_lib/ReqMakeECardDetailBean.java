/*
 * Serializable holder for one phone string, set only by the constructor; it has no getter.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

/**
 * 电子名片制作类
 */
public class ReqMakeECardDetailBean implements Serializable {
    public ReqMakeECardDetailBean(String phone) {
        this.phone = phone;
    }

    private String phone; //经纪人手机；
}
