package com.quanotor.partnerui.rangeseekbar;

import com.quanotor.module_base.widget.rangeseekbar.OnRangeChangedListener;

/** The customer module's name for the range bar listener ({@link OnRangeChangedListener}). */
public interface OnRangeSeekBarListener extends OnRangeChangedListener {
}
