/*
 * Draws a vertical index of letters, A to Z by default, in rows of equal height and turns touches
 * into letter picks. The touch's y position maps to a row index. When a press or drag enters a new
 * row, the listener gets that letter and an optional overlay text view shows it; the overlay hides
 * again on release or cancel. lastIndex holds the current row, so several moves inside one row are
 * reported once. Without a listener, touches change no state and leave the overlay as it was.
 */
package com.quanotor.partnerui.sideletterbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partnerui.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PartnerSideLetterBar extends View {

    private OnLetterChangedListener letterChangedListener;
    private TextView overlayView;
    private Paint paint;

    private static String[] LETTERS = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z",
    };
    /**
     * -1 means no row is picked. It is reset on release, so the next press reports even when it
     * lands on the same row.
     */
    private int lastIndex = -1;

    private List<String> letters;

    public PartnerSideLetterBar(Context context) {
        this(context, null);
    }

    public PartnerSideLetterBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        paint = new Paint();
        init();
    }

    private void init() {
        letters = new ArrayList<>();
        letters.addAll(Arrays.asList(LETTERS));
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.letterChangedListener = listener;
    }

    /**
     * Inserts the given letters before the existing ones and keeps their order. For example,
     * addLetters("#") on the default list gives "#", "A" … "Z" in 27 rows.
     */
    public void addLetters(String... letters) {
        if (letters != null) {
            this.letters.addAll(0, Arrays.asList(letters));
            invalidate();
        }
    }

    /**
     * Copies the given entries into the bar's own list. The argument must not be null: the old
     * letters are cleared before addAll reads it.
     */
    public void setLetters(List<String> letters) {
        this.letters.clear();
        this.letters.addAll(letters);
        invalidate();
    }

    public void setOverlay(TextView overlay) {
        this.overlayView = overlay;
    }

    private boolean touching = false;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (touching) {
            canvas.drawColor(Color.TRANSPARENT);
        }
        int height = getHeight();
        int width = getWidth();
        // Integer division leaves spare pixels at the bottom. For example, height 500 with 26
        // letters gives rows of 19 and 6 unused pixels. An empty list divides by 1 so the divisor
        // is never zero.
        int perHeight = height / (letters.size() > 0 ? letters.size() : 1);
        for (int i = 0; i < letters.size(); i++) {
            paint.setTextSize(getResources().getDimension(R.dimen.sp_10));
            paint.setColor(ContextCompat.getColor(getContext(), R.color.app_color));
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            float xPos = width / 2 - paint.measureText(letters.get(i)) / 2;
            // Each letter's baseline sits at the bottom of its row, so in the example above letter
            // 0 draws at y=19 and letter 25 at y=494.
            float yPos = perHeight * i + perHeight;
            canvas.drawText(letters.get(i), xPos, yPos, paint);
            // reset clears every paint setting, which is why size, colour, anti-alias and bold are
            // set again on each pass.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = lastIndex;
        final OnLetterChangedListener listener = letterChangedListener;
        // Scales y against the whole height: y=250 of 500 with 26 letters gives 0.5*26=13, which
        // is "N". Touches well past either end give indexes outside 0..size-1, and the range
        // checks below skip them.
        final int newIndex = (int) ((y / getHeight()) * letters.size());

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (oldIndex != newIndex) {
                    if (listener != null) {
                        if (newIndex >= 0 && newIndex < letters.size()) {
                            listener.onLetterChanged(letters.get(newIndex));
                            lastIndex = newIndex;
                            invalidate();

                            if (overlayView != null) {
                                overlayView.setVisibility(View.VISIBLE);
                                overlayView.setText(letters.get(newIndex));
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != newIndex) {
                    if (listener != null) {
                        if (newIndex >= 0 && newIndex < letters.size()) {
                            listener.onLetterChanged(letters.get(newIndex));
                            lastIndex = newIndex;
                            invalidate();

                            if (overlayView != null) {
                                overlayView.setVisibility(View.VISIBLE);
                                overlayView.setText(letters.get(newIndex));
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                lastIndex = -1;
                invalidate();

                if (overlayView != null) {
                    overlayView.setVisibility(View.GONE);
                }
                break;
        }

        // Returning true for every event keeps this view as the receiver for the moves and the
        // release that follow a press, even outside the letter range.
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        setMeasuredDimension(width,heightMeasureSpec);

    }

    private int measureWidth(int measureSpec){
        int mode = MeasureSpec.getMode(measureSpec);
        int widthSize = MeasureSpec.getSize(measureSpec);
        // In EXACTLY mode the given width is used as it is; in the other modes the width is worked
        // out from the widest letter.
        if(mode != MeasureSpec.EXACTLY){
            paint.setTextSize(getResources().getDimension(R.dimen.sp_10));
            paint.setColor(ContextCompat.getColor(getContext(), R.color.app_color));
            paint.setAntiAlias(true);
            paint.setFakeBoldText(true);
            float wordWidth = 0;
            for(String word:letters){
                if(wordWidth < paint.measureText(word)){
                    wordWidth = paint.measureText(word);
                }
            }

            // widest letter plus padding and a fixed extra margin
            int desiredWidth = (int) wordWidth + getPaddingLeft() + getPaddingRight() + 45;

            // Under AT_MOST the computed width is capped by the parent's limit. Under UNSPECIFIED
            // it is used without a cap.
            if(mode == MeasureSpec.AT_MOST){
                widthSize = Math.min(desiredWidth,widthSize);
            }else{
                widthSize = desiredWidth;
            }
        }

        return widthSize;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}
