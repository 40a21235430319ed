package com.quanotor.partner.widget.photoView;

/**
 * The listener interface for receiving gesture events. The class that is
 * interested in processing a gesture event implements this interface, and the
 * object created with that class is registered with a gesture detector using
 * its setOnGestureListener method. When the gesture event occurs, that
 * object's appropriate method is invoked.
 * 
 * 
 */
public interface PhotoGestureListener {

	/**
	 * Set on a detector through ImageGestureDetector.setOnGestureListener, as
	 * GestureDetectorFactory does before returning.
	 */
	public void onDrag(float dx, float dy);

	public void onScale(float scaleFactor, float focusX, float focusY);

	public void onFling(float startX, float startY, float velocityX,
						float velocityY);
}
