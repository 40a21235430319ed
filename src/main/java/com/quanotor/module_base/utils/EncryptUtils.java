package com.quanotor.module_base.utils;

/** The password encoding of the older screens; the same MD5 hex as PasswordEncoder. */
public class EncryptUtils {

    public static String encrypt(String password) {
        return PasswordEncoder.encode(password);
    }
}
