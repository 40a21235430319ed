package com.quanotor.partner.corelib.utils;

import com.quanotor.module_base.utils.PhoneUtils;

/** Form checks of the sign-up screens. */
public class ValidateUtils {

    /** An 11-digit mobile number starting with 1. */
    public static boolean isMobile(String text) {
        return PhoneUtils.isMobile(text);
    }
}
