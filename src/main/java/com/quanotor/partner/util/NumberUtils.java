package com.quanotor.partner.util;

import com.quanotor.partner.utils.NumberFormatUtils;

/** Number text for display (NumberFormatUtils under the name some screens use). */
public class NumberUtils extends NumberFormatUtils {
}
