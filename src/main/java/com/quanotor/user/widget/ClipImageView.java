/*
 * Draws one drawable resource stretched to the view's full size, but shows only a left-hand strip
 * of it whose width is widthFactor times the view width. widthFactor comes from the width_factor
 * XML attribute and defaults to 1.0. The setter redraws the view at once. Each size change decodes
 * and rescales the bitmap to the new dimensions, and onDraw clips the canvas before drawing it.
 */
package com.quanotor.user.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.quanotor.common.R;

public class ClipImageView extends View {
    private Bitmap topBitmap;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int viewWidth, viewHeight;
    /**
     * Visible fraction of the width. For example, 0.5 on a 400px-wide view shows x from 0 to 200,
     * while any value of 1 or more shows the whole bitmap, since it is scaled only to the view
     * size.
     */
    private float widthFactor;
    private Context context;

    public float getWidthFactor() {
        return widthFactor;
    }

    public void setWidthFactor(float widthFactor) {
        this.widthFactor = widthFactor;
        invalidate();
    }

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        TypedArray typedArray = null;
        try {
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
            // Without the attribute the factor is 1.0, so the whole image is visible.
            widthFactor = typedArray.getFloat(R.styleable.ClipImageView_width_factor, 1.0f);
        } finally {
            if (typedArray != null) typedArray.recycle();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // These must be set before getTopBitmap runs, because scaling reads them as the target
        // size.
        viewWidth = getWidth();
        viewHeight = getHeight();
        // Rebuilding here keeps the bitmap matched to the current size; before the first size
        // change it is null and onDraw draws nothing.
        topBitmap = getTopBitmap();
    }

    private Bitmap getTopBitmap() {
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.broker_star_page_line_middle_section_whtie, options);
        return scaleBitmap(bitmap, viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The clip ends at width times factor, so anything drawn to the right of it is discarded.
        canvas.clipRect(0, 0, getWidth() * widthFactor, getHeight());
        if (topBitmap != null) canvas.drawBitmap(topBitmap, 0, 0, paint);
        canvas.restore();
    }

    public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        int height = origin.getHeight();
        int width = origin.getWidth();
        // Width and height are scaled separately, so the aspect ratio is not kept: a 200x100
        // source in a 400x300 view gives factors 2.0 and 3.0.
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        } catch (OutOfMemoryError e) {
        }
        // This is null when createBitmap ran out of memory, and onDraw then skips the bitmap.
        return newBitmap;
    }
}
