package com.quanotor.partner.widget.photoView;

import android.view.MotionEvent;

/**
 * An interface for gesture detecting.
 * 
 */
public interface ImageGestureDetector {

	/**
	 * @return true if currently in the scaling event
	 */
	boolean isScaling();

	/**
	 * Set the gesture listener
	 */
	void setOnGestureListener(PhotoGestureListener listener);

	/**
	 * @see android.view.View#onTouchEvent(MotionEvent)
	 */
	boolean onTouchEvent(MotionEvent ev);
}
