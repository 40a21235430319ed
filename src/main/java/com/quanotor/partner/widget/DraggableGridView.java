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
 * all its rows.
 */
public class DraggableGridView extends GridView {
    /** True when the last tile is a picture too (no "+" tile), so it can be moved like the others. */
    public boolean isEndDrag;
    private OnRearrangeListener rearrangeListener;
    private int dragPosition = INVALID_POSITION;
    private View dragView;

    public DraggableGridView(Context context) {
        this(context, null);
    }

    public DraggableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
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
    }

    public interface OnRearrangeListener {
        void onRearrange(int oldIndex, int newIndex);
    }
}
