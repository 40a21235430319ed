/*
 * Marked for API 14. computeScrollOffset returns the inherited mScroller's own computeScrollOffset
 * result directly, so that result alone decides whether scrolling continues.
 */
package com.quanotor.partner.widget.photoView;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;

/**
 * Compat for Scroller for all Android Versions
 * 
 */

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class CompatScroller extends GingerScroller {
	public CompatScroller(Context context) {
		super(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return mScroller.computeScrollOffset();
	}
}
