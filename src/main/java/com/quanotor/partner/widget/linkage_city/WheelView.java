/*
 * A vertical picker column that keeps its scroll as a pixel position and works out the selected
 * row from that position. Drags pass through moveTo, which bounds the position (unless cyclic),
 * rounds it to the nearest row and hands that row to select; select calls the listeners only when
 * the row really changes. On release, a Scroller fling starts with its end snapped to a row
 * boundary, and computeScroll steps moveTo along the fling until it lands exactly on the selected
 * row. onDraw paints the rows around the position, the centre marker and the two fades.
 */
package com.quanotor.partner.widget.linkage_city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling picker column: the rows of an adapter, the selected one in the middle between two lines. Drag or fling
 * to move; it always comes to rest on a row, and the listeners hear every change of the selected row. Rows can be
 * set and read by index or by their item's id.
 */
public class WheelView extends View {
    private static final int TEXT_COLOR = Color.parseColor("#888888");
    private static final int SELECTED_COLOR = Color.parseColor("#212121");
    private static final int LINE_COLOR = Color.parseColor("#E0E0E0");

    /**
     * Centred horizontally; onDraw sets its colour and typeface again for each row.
     */
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Also fills the centre band when not transverse; onDraw changes its colour for the fill and
     * then sets it back.
     */
    private final Paint linePaint = new Paint();
    private final List<OnWheelChangedListener> listeners = new ArrayList<>();
    /**
     * Runs the fling started in onTouchEvent and is stepped in computeScroll; programmatic
     * selection force-finishes it so a running fling cannot move the position afterwards.
     */
    private final Scroller scroller;
    private WheelAdapter<?> adapter;
    private int visibleItems = 5;
    private boolean cyclic;
    private boolean drawShadows = true;
    private boolean transverse;
    private GradientDrawable topShadow;
    private GradientDrawable bottomShadow;
    /** Scroll position in pixels: row index times row height. */
    private float position;
    /**
     * Kept in [0, count - 1], or 0 with no rows; it changes through select or setViewAdapter, so
     * listeners hear each change.
     */
    private int currentItem;
    /**
     * Finger Y of the previous event; each move scrolls by the difference from it.
     */
    private float lastY;
    /**
     * Obtained on the first event of a gesture and recycled on up or cancel.
     */
    private VelocityTracker velocityTracker;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 16sp, scaled by the user's font size.
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        linePaint.setColor(LINE_COLOR);
        // One dp wide, but never under one pixel.
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
        setShadowColor(0xEEFFFFFF, 0xAAFFFFFF, 0x00FFFFFF);
    }

    // ---- setup ----

    public void setViewAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Stops any fling first, so computeScroll cannot move the position on rows of the old
        // adapter.
        scroller.forceFinished(true);
        int old = currentItem;
        // Keeps the index valid for the new row count: with row 7 selected and a new adapter of 3
        // rows, it becomes 2 and the listeners hear 7 → 2.
        currentItem = clamp(currentItem);
        position = currentItem * itemHeight();
        requestLayout();
        invalidate();
        if (old != currentItem) {
            notifyChanged(old, currentItem);
        }
    }

    public void setVisibleItems(int count) {
        // At least one row, so itemHeight never divides by zero.
        visibleItems = Math.max(1, count);
        // The measured height depends on this count.
        requestLayout();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setDrawShadows(boolean drawShadows) {
        this.drawShadows = drawShadows;
        invalidate();
    }

    /** The fade at the top and bottom, from the edge (start) over the middle to the centre (end). */
    public void setShadowColor(int start, int middle, int end) {
        // Both fades use the same colours; the bottom one runs BOTTOM_TOP so that start lies on
        // the bottom edge.
        int[] colors = {start, middle, end};
        topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        invalidate();
    }

    /** With transverse set, the selected row is marked by two full-width lines (else by a light band). */
    public void setTransverse(boolean transverse) {
        this.transverse = transverse;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        // No duplicate check: a listener added twice is called twice for each change.
        listeners.add(listener);
    }

    // ---- selection ----

    private int count() {
        // A null adapter counts as zero rows, so the other methods work before an adapter is set.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int clamp(int index) {
        int count = count();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Stops the fling so computeScroll does not carry the position away from the new row.
        scroller.forceFinished(true);
        int target = clamp(index);
        // Jumps straight to the row, without animation.
        position = target * itemHeight();
        select(target);
        invalidate();
    }

    public long getCurrentItemId() {
        // 0 stands in for the id when there are no rows.
        return adapter == null || count() == 0 ? 0 : adapter.getItemId(currentItem);
    }

    /**
     * Linear scan; with duplicate ids the first row wins, and -1 means no row has the id.
     */
    private int indexOfId(long id) {
        for (int i = 0; i < count(); i++) {
            if (adapter.getItemId(i) == id) {
                return i;
            }
        }
        return -1;
    }

    /** Selects the row whose item has that id; nothing changes when no row has it. */
    public void setCurrentItemById(long id) {
        int index = indexOfId(id);
        if (index >= 0) {
            setCurrentItem(index);
        }
    }

    /** The text of the row whose item has that id; "" when none has. */
    public String getItemTextById(long id) {
        int index = indexOfId(id);
        return index >= 0 ? adapter.getItemText(index) : "";
    }

    public String getItemNameById(long id) {
        return getItemTextById(id);
    }

    /** The text of the row with that id, or else of the row at that index. */
    public String getItemText(long idOrIndex) {
        // The id lookup comes first, so if row 5 has id 2, getItemText(2) returns row 5's text,
        // not row 2's.
        int index = indexOfId(idOrIndex);
        if (index < 0 && idOrIndex >= 0 && idOrIndex < count()) {
            index = (int) idOrIndex;
        }
        return index >= 0 ? adapter.getItemText(index) : "";
    }

    private void select(int index) {
        // Scrolling within one row keeps the same index, so listeners are not called again.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            notifyChanged(old, index);
        }
    }

    private void notifyChanged(int oldValue, int newValue) {
        // Iterates over a copy, so a listener may add listeners during the callback without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(listeners)) {
            listener.onChanged(this, oldValue, newValue);
        }
    }

    // ---- layout and drawing ----

    private float itemHeight() {
        // Rows share the content height: 500px with 5 visible rows gives 100px rows.
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (height > 0) {
            return height / (float) visibleItems;
        }
        // Before layout the height is 0, so a 40dp row is assumed; onSizeChanged recomputes the
        // position once the real size is known.
        return 40 * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 40dp per visible row plus padding; resolveSize lets an exact or at-most spec
        // override this.
        int wanted = (int) (40 * getResources().getDisplayMetrics().density * visibleItems)
                + getPaddingTop() + getPaddingBottom();
        int height = resolveSize(wanted, heightMeasureSpec);
        int width = resolveSize((int) (100 * getResources().getDisplayMetrics().density), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Row height follows the view's height, so the position is rescaled to keep currentItem
        // centred.
        position = currentItem * itemHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = count();
        float rowHeight = itemHeight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float centerX = getWidth() / 2f;
        if (!transverse) {
            linePaint.setColor(Color.parseColor("#F5F5F5"));
            canvas.drawRect(0, centerY - rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
            linePaint.setColor(LINE_COLOR);
        }
        canvas.drawLine(0, centerY - rowHeight / 2, getWidth(), centerY - rowHeight / 2, linePaint);
        canvas.drawLine(0, centerY + rowHeight / 2, getWidth(), centerY + rowHeight / 2, linePaint);
        if (count > 0) {
            // Fractional row index at the centre: position 250 with 100px rows gives 2.5.
            float exact = position / rowHeight;
            // Covers half the visible rows plus one spare row on each side: with exact 2.5 and 5
            // visible rows, it draws rows -1 through 6.
            int first = (int) Math.floor(exact) - visibleItems / 2 - 1;
            int last = (int) Math.ceil(exact) + visibleItems / 2 + 1;
            Paint.FontMetrics metrics = textPaint.getFontMetrics();
            // Offset that centres the glyphs vertically on y; ascent is negative, so this is
            // positive.
            float baseline = -(metrics.ascent + metrics.descent) / 2f;
            for (int i = first; i <= last; i++) {
                int index = i;
                if (cyclic) {
                    // Wraps negative and overflowing indexes: i = -1 with 4 rows gives ((-1 % 4) +
                    // 4) % 4 = 3.
                    index = ((i % count) + count) % count;
                } else if (i < 0 || i >= count) {
                    continue;
                }
                // Uses the unwrapped i, so wrapped rows still stack in screen order.
                float y = centerY + (i - exact) * rowHeight;
                boolean selected = Math.abs(i - exact) < 0.5f;
                textPaint.setColor(selected ? SELECTED_COLOR : TEXT_COLOR);
                textPaint.setTypeface(selected ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
                String text = adapter.getItemText(index);
                // The adapter's label follows only the selected row's text.
                if (selected && !TextUtils.isEmpty(adapter.getLabel())) {
                    text = text + adapter.getLabel();
                }
                canvas.drawText(text, centerX, y + baseline, textPaint);
            }
        }
        if (drawShadows && topShadow != null) {
            // Each fade reaches from its edge to the edge of the centre band.
            int shadowHeight = (int) (centerY - rowHeight / 2);
            topShadow.setBounds(0, 0, getWidth(), shadowHeight);
            topShadow.draw(canvas);
            bottomShadow.setBounds(0, getHeight() - shadowHeight, getWidth(), getHeight());
            bottomShadow.draw(canvas);
        }
    }

    // ---- touch ----

    private void moveTo(float newPosition) {
        float rowHeight = itemHeight();
        int count = count();
        if (!cyclic && count > 0) {
            // Without cycling, the position stays between the first row (0) and the last row
            // ((count - 1) × rowHeight).
            newPosition = Math.max(0, Math.min((count - 1) * rowHeight, newPosition));
        }
        position = newPosition;
        if (count > 0) {
            // Nearest row: with 100px rows, 149 gives 1 and 151 gives 2.
            int index = Math.round(position / rowHeight);
            if (cyclic) {
                // In cyclic mode the position itself is unbounded; only the index is wrapped into
                // range.
                index = ((index % count) + count) % count;
            }
            select(clamp(index));
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false with no rows or when disabled, so the touch goes to other views.
        if (!isEnabled() || count() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                // Stops the parent from taking over the gesture, so a vertical drag keeps
                // scrolling the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up (Y falling) raises the position and shows later rows.
                moveTo(position + (lastY - event.getY()));
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Pixels per second.
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                int start = (int) position;
                float rowHeight = itemHeight();
                // In cyclic mode the bounds are half the int range, so fling arithmetic cannot
                // overflow; otherwise the fling stops at the first and last rows.
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) ((count() - 1) * rowHeight);
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                // Velocity is negated because the position grows as the finger moves up.
                scroller.fling(0, start, 0, (int) -velocity, 0, 0, min, max);
                // come to rest on a row
                int end = Math.round(scroller.getFinalY() / rowHeight) * (int) rowHeight;
                scroller.setFinalY(end);
                invalidate();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void computeScroll() {
        // True while the fling is still running.
        if (scroller.computeScrollOffset()) {
            moveTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                // The Scroller works in whole pixels and the row height may be fractional, so the
                // last step sets the exact row position.
                moveTo(currentItem * itemHeight());
            } else {
                // Asks for the next animation frame, which calls computeScroll again.
                postInvalidateOnAnimation();
            }
        }
    }
}
