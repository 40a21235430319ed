package com.quanotor.partner.widget.linkage_city;

/** Hears the selected row of a WheelView change (oldValue and newValue are row indexes). */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
