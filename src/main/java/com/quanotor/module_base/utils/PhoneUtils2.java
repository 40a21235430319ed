package com.quanotor.module_base.utils;

/** The same phone actions as PhoneUtils, under the name some screens import. */
public class PhoneUtils2 extends PhoneUtils {
}
