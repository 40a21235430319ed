/*
 * Picks a gesture detector class by the device SDK level, then attaches the listener before
 * returning it.
 */
package com.quanotor.partner.widget.photoView;

import android.content.Context;
import android.os.Build;

/**
 * Utility class for building {@link ImageGestureDetector}
 * 
 * 
 */
public final class GestureDetectorFactory {
	public static ImageGestureDetector create(Context context,
			PhotoGestureListener listener) {
		int version = Build.VERSION.SDK_INT;
		ImageGestureDetector detector;
		// For example, SDK_INT 7 fails version < 5 but passes version < 8, so it gets an
		// EclairGestureDetector; 8 and up get Froyo.
		if (version < 5) {
			detector = new CupcakeGestureDetector(context);
		} else if (version < 8) {
			detector = new EclairGestureDetector(context);
		} else {
			detector = new FroyoGestureDetector(context);
		}

		detector.setOnGestureListener(listener);

		return detector;
	}
}
