package com.quanotor.partner.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * A grid of pictures whose order can be changed: a long press picks a tile up (shown faded), dragging moves it,
 * and letting go over another tile tells the listener the old and the new position (the screen reorders its list).
 * Unless isEndDrag is set, the last tile (the "+" tile) can be neither moved nor dropped on. The grid is as tall as
 * all its rows. A long-press listener set on the grid decides whether the tile may be picked up (true: it may).
 */
public class DraggableGridView extends GridView {
    /** True when the last tile is a picture too (no "+" tile), so it can be moved like the others. */
    public boolean isEndDrag;
    private OnRearrangeListener rearrangeListener;
    private int dragPosition = INVALID_POSITION;
    private View dragView;
    private OnItemLongClickListener longClickListener;
    private int rowCount;

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DraggableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (longClickListener != null && !longClickListener.onItemLongClick(parent, view, position, id)) {
                    return false;
                }
                if (!isDraggable(position)) {
                    return false;
                }
                dragPosition = position;
                dragView = view;
                view.setAlpha(0.5f);
                return true;
            }
        });
    }

    public void setOnRearrangeListener(OnRearrangeListener listener) {
        this.rearrangeListener = listener;
    }

    /** Asked first on a long press: returning false keeps the tile from being picked up. */
    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    /** The number of columns (4 while the grid has none fixed). */
    public int getColCount() {
        int columns = getNumColumns();
        return columns > 0 ? columns : 4;
    }

    /** The most rows the grid grows to (0: no limit); more tiles than that scroll inside the grid. */
    public void setRowCount(int rows) {
        this.rowCount = rows;
        requestLayout();
    }

    public int getRowCount() {
        return rowCount;
    }

    private boolean isDraggable(int position) {
        return position != INVALID_POSITION && (isEndDrag || position < getCount() - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (dragPosition != INVALID_POSITION) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int target = pointToPosition((int) event.getX(), (int) event.getY());
                int from = dragPosition;
                dragPosition = INVALID_POSITION;
                if (dragView != null) {
                    dragView.setAlpha(1f);
                    dragView = null;
                }
                if (action == MotionEvent.ACTION_UP && target != from && isDraggable(target) && rearrangeListener != null) {
                    rearrangeListener.onRearrange(from, target);
                }
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        if (rowCount > 0 && getChildCount() > 0) {
            int rowHeight = getChildAt(0).getMeasuredHeight() + getVerticalSpacing();
            int most = rowCount * rowHeight + getPaddingTop() + getPaddingBottom();
            if (getMeasuredHeight() > most) {
                setMeasuredDimension(getMeasuredWidth(), most);
            }
        }
    }

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }
}
