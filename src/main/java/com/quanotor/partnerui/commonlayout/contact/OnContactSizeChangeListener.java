package com.quanotor.partnerui.commonlayout.contact;

/**
 * Told the text of a contact row of {@link ContactLayout} when it changes. The layout calls onContentChanged; forms
 * override onContactChanged, which it passes to.
 */
public interface OnContactSizeChangeListener {
    default void onContactChanged(String phone) {
    }

    default void onContentChanged(String content) {
        onContactChanged(content);
    }
}
