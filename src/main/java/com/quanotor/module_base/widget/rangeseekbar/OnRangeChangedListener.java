package com.quanotor.module_base.widget.rangeseekbar;

/** Told of a {@link RangeSeekBar}'s range changes and of the start and end of a drag (isLeft: the low thumb). */
public interface OnRangeChangedListener {
    void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
