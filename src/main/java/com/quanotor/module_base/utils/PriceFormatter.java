package com.quanotor.module_base.utils;

import com.quanotor.partner.utils.NumberFormatUtils;

/** Writes a money amount for display with two decimals ("1234.50"). */
public final class PriceFormatter {

    private PriceFormatter() {
    }

    public static String format(Object amount) {
        return NumberFormatUtils.formatAmount(amount);
    }
}
