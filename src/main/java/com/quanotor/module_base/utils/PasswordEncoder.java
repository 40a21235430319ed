package com.quanotor.module_base.utils;

import com.quanotor.partner.utils.HashUtils;

/** Encodes a typed password for the login, register and password requests: its MD5 as 32 lowercase hex digits. */
public class PasswordEncoder {

    public static String encode(String password) {
        return HashUtils.stringMd5(password);
    }
}
