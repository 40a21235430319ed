package com.quanotor.module_base.utils;

/** Joins list items into one text (ListUtils under the name some screens use). */
public class StringUtils extends ListUtils {
}
