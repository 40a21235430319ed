package com.quanotor.partnerui.tablayout;

/** Told the tab a {@link PartnerTabLayout} moved to. The layout calls onTabSelected, which passes to onTabSelect. */
public interface TabSelectListener {
    default void onTabSelect(int position) {
    }

    default void onTabSelected(int position) {
        onTabSelect(position);
    }
}
