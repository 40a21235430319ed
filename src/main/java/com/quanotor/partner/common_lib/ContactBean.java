/*
 * Serializable contact holding a name, a number and three pinyin strings (plain, full and first),
 * all with getters only, so the class itself never assigns them.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ContactBean implements Serializable {
    private String pinyin;
    private String fullPinyin;
    private String firstPinyin;
    private String name;
    private String number;

    public String getPinyin() {
        return pinyin;
    }

    public String getFullPinyin() {
        return fullPinyin;
    }

    public String getFirstPinyin() {
        return firstPinyin;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }
}
