// Stand-in for PhotoView (not served): an ImageView showing the whole photo that reports taps on it as fractions of the photo's size.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Unlike the library's PhotoView, which pinch-zooms, pans and zooms on double tap, this stub only
 * shows the photo fit-centred and reports single taps inside it.
 */
public class PhotoView extends ImageView {
    private OnPhotoTapListener photoTapListener;
    private final GestureDetector detector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                Drawable d = getDrawable();
                if (photoTapListener == null || d == null) return false;
                RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                getImageMatrix().mapRect(rect);
                rect.offset(getPaddingLeft(), getPaddingTop());
                if (!rect.contains(e.getX(), e.getY())) return false;
                photoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
