/*
 * Wraps one search keyword, fixed at construction; with no setter, a different keyword needs a new
 * bean.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class SearchHistoryBean implements Serializable {
    private String keyWord;

    public SearchHistoryBean(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getKeyWord() {
        return keyWord;
    }
}
