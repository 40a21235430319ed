/*
 * Draws a five-axis radar chart with three filled concentric pentagons, the outline and spokes of
 * the outer one, a red polygon for five data values, and a text label beyond each vertex. Ring
 * vertices are computed once in the constructor relative to the center, and onDraw moves the
 * canvas origin to that center. The draw steps run in a fixed order so later layers paint over
 * earlier ones. fillPaint is shared by all steps, so each one sets its own colour and style before
 * drawing. The view measures itself as a square whose side is the display width.
 */
package com.quanotor.user.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;

public class PentagonView2 extends View {

    /**
     * Sample values that are shown until setData replaces them.
     */
    private RadarData data = new RadarData(10, 20, 30, 40, 50);

    /**
     * screenWidth and screenHeight both hold the display width, which makes the measured view
     * square.
     */
    private int centerX, centerY, screenWidth, screenHeight;

    private int sides = 5;
    /**
     * Radius of the outermost ring in pixels; drawData does not scale values against it.
     */
    private float radius = dpToPx(100);
    /**
     * drawFill has colours only for rings 0 to 3; any further ring keeps the last colour set.
     */
    private int ringCount = 3;
    private ArrayList<ArrayList<PointF>> ringPoints;
    private ArrayList<PointF> dataPoints;
    /**
     * The step is 72 degrees for five sides. It is computed from sides at construction, so
     * changing sides later updates neither this nor ringPoints.
     */
    private float angleStep = (float) (Math.PI * 2 / sides);
    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float textSize = spToPx(14);

    public void setTextSize(float textSize) {
        // Non-positive sizes are ignored and the current size is kept.
        if (textSize <= 0) return;
        this.textSize = textSize;
        labelPaint.setTextSize(textSize);
        invalidate();
    }

    public PentagonView2(Context context) {
        this(context, null);
    }

    public PentagonView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PentagonView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Field initializers have already set radius, sides and angleStep, which buildRings reads;
        // setupPaints applies textSize to the label paint.
        initScreenSize();
        buildRings();
        setupPaints();
    }

    private void initScreenSize() {
        screenWidth = screenHeight = getResources().getDisplayMetrics().widthPixels;
    }

    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static float spToPx(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    private void buildRings() {
        ringPoints = new ArrayList<>();
        for (int i = 0; i < ringCount; i++) {
            ArrayList<PointF> points = new ArrayList<>();
            for (int j = 0; j < sides; j++) {
                // Ring i gets radius times (ringCount - i) / ringCount. With 3 rings that is full,
                // two thirds and one third, so ring 0 is the outermost.
                float radius = this.radius * (((float) (ringCount - i)) / ringCount) ;
                // first vertex points straight up
                double x = radius * Math.cos(angleStep * j - Math.PI / 2);
                double y = radius * Math.sin(angleStep * j - Math.PI / 2);
                points.add(new PointF((float) x, (float) y));
            }
            ringPoints.add(points);
        }
    }

    private void setupPaints() {
        fillPaint.setStrokeWidth(dpToPx(1));
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(Color.BLACK);
        labelPaint.setTextSize(textSize);
    }

    public void setData(RadarData data) {
        if (data == null) return;
        this.data = data;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // This overrides the parent's measurement with the display width on both sides, whatever
        // the measure specs ask for.
        setMeasuredDimension(screenHeight, screenWidth);
        final float RADAR_WEIGHT = 1;
        // The center is half the smaller side; a weight of 1 keeps the full half.
        centerX = centerY = (int) (Math.min(getMeasuredWidth(), getMeasuredHeight()) * RADAR_WEIGHT / 2.0f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // This only re-reads the display width for the next measure; ring points are not rebuilt.
        initScreenSize();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // All stored points are relative to the origin, so the canvas is moved to the center
        // first.
        canvas.translate(centerX, centerY);
        drawFill(canvas);
        drawAxes(canvas);
        drawData(canvas);
        drawLabels(canvas);
    }

    private void drawFill(Canvas canvas) {
        canvas.save();
        fillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Path path = new Path();
        // The outermost ring is painted first, so each smaller ring covers the middle of the
        // previous one and leaves bands of colour.
        for (int i = 0; i < ringCount; i++) {

            switch (i){
                case 0:
                    fillPaint.setColor(Color.parseColor("#D4F0F3"));
                    break;
                case 1:
                    fillPaint.setColor(Color.parseColor("#99DCE2"));
                    break;
                case 2:
                    fillPaint.setColor(Color.parseColor("#56C1C7"));
                    break;
                case 3:
                    fillPaint.setColor(Color.parseColor("#278891"));
                    break;
            }

            for (int j = 0; j < sides; j++) {
                float x = ringPoints.get(i).get(j).x;
                float y = ringPoints.get(i).get(j).y;
                if (j == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
            canvas.drawPath(path, fillPaint);
            // Resetting gives each ring a fresh path instead of adding its outline to the last
            // one.
            path.reset();
        }
        canvas.restore();
    }
    private void drawAxes(Canvas canvas) {
        canvas.save();
        // Stroke width is the 1dp set in setupPaints or restored at the end of drawData.
        fillPaint.setColor(Color.parseColor("#99DCE2"));
        fillPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        for (int i = 0; i < sides; i++) {
            float x = ringPoints.get(0).get(i).x;
            float y = ringPoints.get(0).get(i).y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        for (int i = 0; i < sides; i++) {
            // Spokes run from the center to each vertex of the outer ring.
            canvas.drawLine(0, 0, ringPoints.get(0).get(i).x, ringPoints.get(0).get(i).y, fillPaint);
        }
        canvas.restore();
    }
    private void drawData(Canvas canvas) {
        canvas.save();
        // Index i of this array pairs with axis i and with labels[i].
        int[] maxData = data.toArray();
        dataPoints = new ArrayList<>();
        for (int i = 0; i < sides; i++) {
            // This reduces to the raw value in pixels: a value of 50 sits 50px from the center,
            // whatever the ring radius. The float division avoids integer truncation.
            float radius =   this.radius * (maxData[i]/this.radius);
            double x = radius * Math.cos(angleStep * i - Math.PI / 2);
            double y = radius * Math.sin(angleStep * i - Math.PI / 2);
            dataPoints.add(new PointF((float) x, (float) y));
        }
        fillPaint.setStrokeWidth(dpToPx(2));
        fillPaint.setColor(Color.parseColor("#E96153"));
        fillPaint.setStyle(Paint.Style.STROKE);
        Path path = new Path();
        for (int i = 0; i < sides; i++) {
            float x = dataPoints.get(i).x;
            float y = dataPoints.get(i).y;
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        path.close();
        canvas.drawPath(path, fillPaint);
        // Restoring 1dp keeps the next frame's fill and axes at their thin stroke.
        fillPaint.setStrokeWidth(dpToPx(1));
        canvas.restore();
    }

    private void drawLabels(Canvas canvas) {
        canvas.save();
        ArrayList<PointF> labelPoints = new ArrayList<>();
        for (int i = 0; i < sides; i++) {
            // Labels sit 15dp beyond the outer ring, along the same angles as the vertices.
            double x = (radius + dpToPx(15)) * Math.cos(angleStep * i - Math.PI / 2);
            double y = (radius + dpToPx(15)) * Math.sin(angleStep * i - Math.PI / 2);
            labelPoints.add(new PointF((float) x, (float) y));
        }
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        String[] labels = RadarData.getLabels();
        for (int i = 0; i < sides; i++) {
            float xOffset = labelPoints.get(i).x;
            // Subtracting half of ascent plus descent centers the text vertically on the point.
            // With ascent -40 and descent 10 the baseline moves down 15; the CENTER align handles
            // the horizontal centering.
            float yOffset = labelPoints.get(i).y - (fontMetrics.ascent + fontMetrics.descent) / 2;
            // sides must not exceed the five labels and five data values, or indexing here and in
            // drawData goes out of bounds.
            canvas.drawText(labels[i], xOffset, yOffset, labelPaint);
        }
        canvas.restore();
    }


    /**
     * Holds five integer values in fixed axis order, with captions shared by all instances.
     */
    public static class RadarData {
        private static final String[] LABELS = {"单数", "客户资源数", "盘源资源数", "录入数据", "业绩"};
        private int first, second, third, fourth, fifth;

        public RadarData(int first, int second, int third, int fourth, int fifth) {
            this.first = first;
            this.second = second;
            this.third = third;
            this.fourth = fourth;
            this.fifth = fifth;
        }

        public static String[] getLabels() {
            // This is the shared static array itself, so writing into it changes the labels for
            // every chart.
            return LABELS;
        }

        public int getFirst() {
            return first;
        }

        public void setFirst(int first) {
            this.first = first;
        }

        public int getSecond() {
            return second;
        }

        public void setSecond(int second) {
            this.second = second;
        }

        public int getThird() {
            return third;
        }

        public void setThird(int third) {
            this.third = third;
        }

        public int getFourth() {
            return fourth;
        }

        public void setFourth(int fourth) {
            this.fourth = fourth;
        }

        public int getFifth() {
            return fifth;
        }

        public void setFifth(int fifth) {
            this.fifth = fifth;
        }

        public int[] toArray() {
            // A new array is built on each call, in the same order as the labels.
            return new int[]{first, second, third, fourth, fifth};
        }
    }
}
