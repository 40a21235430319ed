package com.quanotor.partner.widget.upload.filerecognition;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.View;

import java.util.Collections;

/**
 * Tap to focus over the camera preview: the tapped point becomes the camera's focus area and a
 * square is drawn there until the focus finishes.
 */
public class CameraFocusView extends View {
    private static final int HALF_SIDE = 100;
    private final Paint paint = new Paint();
    private float x;
    private float y;
    private boolean focusing;

    public CameraFocusView(Context context) {
        super(context);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
    }

    public void setFoucuing(boolean focusing) {
        this.focusing = focusing;
    }

    /**
     * Focuses the camera on the tapped point (view coordinates) and draws the square there.
     */
    public void setTouchFoucusRect(Camera camera, Camera.AutoFocusCallback callback, float x, float y) {
        this.x = x;
        this.y = y;
        focusing = true;
        invalidate();
        // the camera's focus areas run from -1000 to 1000 on both axes
        int cx = (int) (x / Math.max(1, getWidth()) * 2000 - 1000);
        int cy = (int) (y / Math.max(1, getHeight()) * 2000 - 1000);
        Rect area = new Rect(clamp(cx - HALF_SIDE), clamp(cy - HALF_SIDE), clamp(cx + HALF_SIDE), clamp(cy + HALF_SIDE));
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getMaxNumFocusAreas() > 0) {
            parameters.setFocusAreas(Collections.singletonList(new Camera.Area(area, 1000)));
            camera.setParameters(parameters);
        }
        camera.autoFocus(callback);
    }

    public void finishFocus() {
        focusing = false;
        invalidate();
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (focusing) {
            canvas.drawRect(x - HALF_SIDE / 2f, y - HALF_SIDE / 2f, x + HALF_SIDE / 2f, y + HALF_SIDE / 2f, paint);
        }
    }
}
