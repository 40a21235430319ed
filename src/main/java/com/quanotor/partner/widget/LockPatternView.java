/*
 * Keeps the drawn pattern in two forms: an ordered list of cells, and a 3 x 3 flag grid that
 * rejects a dot already taken. clearPattern resets both, along with the display mode. Touch points
 * are hit-tested and passed to addCell, which may also insert a skipped middle dot; each addition
 * sends the listener a copy of the list. The grid's size and position are worked out from the view
 * size and padding on every call, so the grid stays a centred square whatever the view's shape.
 * onDraw paints the line first and the dots over it.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The 3 x 3 dot grid of the gesture lock. The user draws a pattern by dragging over the dots: each dot the finger
 * reaches is added once (in order), the listener hears the start, every added dot, and the finished pattern when
 * the finger lifts. The screen then checks the pattern and may show it as wrong (red) or clear it.
 */
public class LockPatternView extends View {
    /**
     * Grid side, and also the factor in the dot number row * SIZE + column that hashCode and
     * patternToString use.
     */
    private static final int SIZE = 3;
    private static final int COLOR_NORMAL = Color.parseColor("#BBBBBB");
    private static final int COLOR_SELECTED = Color.parseColor("#2F80ED");
    private static final int COLOR_WRONG = Color.parseColor("#E53935");

    private final List<Cell> pattern = new ArrayList<>();
    /**
     * Mirrors pattern as flags, so a repeated dot is rejected without searching the list.
     */
    private final boolean[][] drawn = new boolean[SIZE][SIZE];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private OnPatternListener listener;
    /**
     * Wrong recolours the line and the taken dots; a new touch or clearPattern sets it back to
     * Correct.
     */
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    private boolean inProgress;
    /**
     * -1 means there is no finger position; onDraw extends the line to the finger only while
     * touchX >= 0.
     */
    private float touchX = -1;
    private float touchY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** A dot of the grid, by row and column (0 to 2). */
    public static final class Cell {
        private final int row;
        private final int column;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /** Two drawings of a pattern are equal lists: a dot is the same dot however often it is drawn. */
        @Override
        public boolean equals(Object other) {
            return other instanceof Cell && ((Cell) other).row == row && ((Cell) other).column == column;
        }

        @Override
        public int hashCode() {
            // Gives each of the 9 dots its own value from 0 to 8, consistent with equals.
            return row * SIZE + column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** How the drawn pattern is shown: as drawn (Correct), or marked as a wrong pattern (Wrong). */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    /** Hears the drawing of a pattern. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    public interface PatternListener extends OnPatternListener {
    }

    /** The pattern as text: one digit (row * 3 + column, 0 to 8) per dot, in drawing order. */
    public static String patternToString(List<Cell> pattern) {
        // A null pattern gives empty text; for example (0,0), (1,1), (2,2) give "048".
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * SIZE + cell.getColumn());
        }
        return sb.toString();
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        // Also clears a Wrong marking, so the next pattern starts in the normal colour.
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    private float cellSize() {
        // Side of one cell: the smaller content dimension divided by 3. For example, 300 x 360 px
        // of content with no padding gives 100 px. The value is 0 or less before layout.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / (float) SIZE;
    }

    private float centerX(int column) {
        float grid = cellSize() * SIZE;
        // Centres the square grid along the longer side; in the 300 x 360 example left is 0 and
        // centerX(1) is 150.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - grid) / 2f;
        return left + cellSize() * column + cellSize() / 2f;
    }

    private float centerY(int row) {
        float grid = cellSize() * SIZE;
        // Same for rows: top is (360 - 300) / 2 = 30, so centerY(0) is 30 + 50 = 80.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - grid) / 2f;
        return top + cellSize() * row + cellSize() / 2f;
    }

    /** The dot under the point (within its hit circle), or null. */
    private Cell hit(float x, float y) {
        // The hit radius is 0.35 of a cell (35 px for a 100 px cell), a little larger than the 0.3
        // ring onDraw paints. Adjacent centres are one cell apart, so neighbouring hit circles
        // cannot overlap.
        float radius = cellSize() * 0.35f;
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= radius * radius) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // A point on no dot (null) or on a dot already taken adds nothing, so each dot appears
        // once.
        if (cell == null || drawn[cell.getRow()][cell.getColumn()]) {
            return;
        }
        if (!pattern.isEmpty()) {
            // a dot passed over on the straight line between two dots is taken too
            Cell last = pattern.get(pattern.size() - 1);
            int dRow = cell.getRow() - last.getRow();
            int dColumn = cell.getColumn() - last.getColumn();
            // Both differences even and neither ±1 means a jump of two rows and/or two columns
            // with a dot halfway: (0,0) to (0,2) takes (0,1), and (0,0) to (2,2) takes (1,1). A
            // jump such as (0,0) to (1,2) fails the test.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1 && (dRow % 2 == 0) && (dColumn % 2 == 0)) {
                Cell middle = new Cell(last.getRow() + dRow / 2, last.getColumn() + dColumn / 2);
                // A middle dot already taken is not added again, but the jump to cell is still
                // added.
                if (!drawn[middle.getRow()][middle.getColumn()]) {
                    drawn[middle.getRow()][middle.getColumn()] = true;
                    pattern.add(middle);
                    notifyCellAdded();
                }
            }
        }
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        notifyCellAdded();
    }

    private void notifyCellAdded() {
        if (listener != null) {
            // Sends an unmodifiable snapshot, so the listener cannot change the pattern and does
            // not see later additions in it.
            listener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other views and changes no pattern state.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The listener hears onPatternCleared, then onPatternStart, then
                // onPatternCellAdded only if the touch lands on a dot.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                Cell first = hit(x, y);
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                addCell(first);
                touchX = x;
                touchY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (inProgress) {
                    // Points batched into this move are hit-tested first, in order, so a fast
                    // swipe still takes the dots it crossed.
                    for (int i = 0; i < event.getHistorySize(); i++) {
                        addCell(hit(event.getHistoricalX(i), event.getHistoricalY(i)));
                    }
                    addCell(hit(x, y));
                    touchX = x;
                    touchY = y;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inProgress) {
                    inProgress = false;
                    touchX = -1;
                    touchY = -1;
                    // A gesture that reached no dot ends without onPatternDetected. A drawn
                    // pattern stays on screen until clearPattern or the next touch.
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<>(pattern));
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the partial pattern instead of reporting it.
                if (inProgress) {
                    inProgress = false;
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                return true;
            default:
                // Any other action value returns false and leaves the pattern as it is.
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = cellSize();
        if (size <= 0) {
            return;
        }
        int activeColor = displayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
        // The line is 6% of a cell wide, which is 6 px for a 100 px cell.
        linePaint.setStrokeWidth(size * 0.06f);
        linePaint.setColor(activeColor);
        if (!pattern.isEmpty()) {
            path.reset();
            Cell first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                Cell cell = pattern.get(i);
                path.lineTo(centerX(cell.getColumn()), centerY(cell.getRow()));
            }
            // While drawing is in progress, the line runs on from the last dot to the finger.
            if (inProgress && touchX >= 0) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
        // Dots are drawn after the line so they cover its ends. Each dot has a ring of radius 0.3
        // cell and a centre of 0.1 cell when taken, or 0.06 when not.
        for (int row = 0; row < SIZE; row++) {
            for (int column = 0; column < SIZE; column++) {
                boolean on = drawn[row][column];
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(size * 0.03f);
                dotPaint.setColor(on ? activeColor : COLOR_NORMAL);
                canvas.drawCircle(centerX(column), centerY(row), size * 0.3f, dotPaint);
                dotPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX(column), centerY(row), size * (on ? 0.1f : 0.06f), dotPaint);
            }
        }
    }
}
