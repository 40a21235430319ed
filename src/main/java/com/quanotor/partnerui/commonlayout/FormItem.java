package com.quanotor.partnerui.commonlayout;

import com.quanotor.partnerui.R;

/**
 * A row of the common forms: whether it must be filled in (with its red star), and the thin dividers drawn above or
 * below it (height in px, colour as a colour resource id; the plain forms draw a 1px gray line).
 */
public interface FormItem {
    boolean isMustFillIn();

    void setMustFillIn(boolean mustFillIn);

    void setStarVisibility(int visibility);

    void addTopDivider(int dividerHeight, int dividerColor);

    void addBottomDivider(int dividerHeight, int dividerColor);

    default void addTopDivider() {
        addTopDivider(1, R.color.gray_line);
    }

    default void addBottomDivider() {
        addBottomDivider(1, R.color.gray_line);
    }

    default void addDefaultTopDivider() {
        addTopDivider(1, R.color.gray_line);
    }

    default void addDefaultBottomDivider() {
        addBottomDivider(1, R.color.gray_line);
    }
}
