package com.quanotor.module_base.utils;

import java.util.List;

/** Joins list items into one text, e.g. image URLs separated by ','. */
public class ListUtils {
    private static final ListUtils INSTANCE = new ListUtils();

    protected ListUtils() {
    }

    public static ListUtils getInstance() {
        return INSTANCE;
    }

    /** The items' texts separated by the separator; "" for a null or empty list. */
    public String join(List<?> items, char separator) {
        StringBuilder sb = new StringBuilder();
        if (items != null) {
            for (Object item : items) {
                if (sb.length() > 0) {
                    sb.append(separator);
                }
                sb.append(item);
            }
        }
        return sb.toString();
    }
}
