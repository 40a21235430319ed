package com.quanotor.partnerui.multiradiolayout;

/** What a choice of a {@link MultiRadioLayout} offers: its text and its value. {@link MultiRadioItem} is one. */
public interface MultiRadioData {
    String getText();

    Integer getValue();
}
