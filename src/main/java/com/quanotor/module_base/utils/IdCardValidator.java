package com.quanotor.module_base.utils;

/** The identity number check of IdCardUtils under the name some screens use. */
public class IdCardValidator {

    public static boolean isValid(String idCard) {
        return IdCardUtils.isValidIdCard(idCard);
    }
}
