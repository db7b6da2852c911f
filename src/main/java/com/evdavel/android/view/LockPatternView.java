/*
 * Draws a 3x3 grid of dots and turns a drag across them into an ordered list of cells. Touch
 * events find cells with hitCell, and addCell records each one in both the pattern list and the
 * drawn matrix. onDraw paints lines between consecutive pattern cells, plus a line to the finger
 * while a drag is in progress. The listener hears a clear on every press, a start once a dot is
 * first hit, each added cell, and the whole pattern on release; it always receives copies of the
 * list, not the live one.
 */
package com.evdavel.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码九宫格：按下后依次划过的点组成图案，抬起时交给 OnPatternListener。
 */
public class LockPatternView extends View {

    /** 九宫格中的一个点 */
    public static class Cell {
        private final int row;
        private final int column;

        /**
         * Private, and only called from the static block, so the nine cells in CELLS are the only
         * instances and can be compared by identity.
         */
        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * A row or column outside 0..2 throws ArrayIndexOutOfBoundsException from the array
         * lookup.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(" + row + "," + column + ")";
        }

        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }
    }

    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * Cells in selection order; the drawn check in addCell keeps each cell in here at most once,
     * so it never holds more than 9.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    /**
     * drawn[row][column] is true exactly for cells in pattern; it rejects repeats and picks which
     * dots get the active color.
     */
    private final boolean[][] drawn = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean tactileFeedback = true;
    private boolean hiddenTrack = false;
    /**
     * True from the first dot hit until release or cancel; a press that lands between dots only
     * starts once a move reaches a dot.
     */
    private boolean inProgress = false;
    /**
     * Last touch position, used by onDraw for the line from the last cell to the finger.
     */
    private float touchX, touchY;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    /** 隐藏轨迹：绘制时不显示连线和选中的点 */
    public void setHindenHandTraViewOpen(boolean hidden) {
        hiddenTrack = hidden;
        invalidate();
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /**
     * Also returns the display mode to Correct, so a Wrong state ends when a new press starts.
     */
    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * Content width split into thirds; e.g. width 300 with no padding gives 100 per cell, so
     * column centers are 50, 150 and 250.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** 触点落在某个点的命中圆内时返回该点 */
    private Cell hitCell(float x, float y) {
        // Hit radius is 35% of the smaller cell side, e.g. 100x100 cells give radius 35, so
        // touches in the gaps between dots select nothing.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j), dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Null (no hit) and already selected cells are ignored, so sliding back over a dot adds
        // nothing.
        if (cell == null || drawn[cell.row][cell.column]) {
            return;
        }
        // 跨过中间未选的点时把它一并选中
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int dr = cell.row - last.row, dc = cell.column - last.column;
            // Each axis delta must be 0 or plus/minus 2, meaning a straight or diagonal jump over
            // exactly one cell; e.g. last (0,0) to (2,2) gives dr=2, dc=2 and middle (1,1), while
            // (0,0) to (0,1) fails because dc=1.
            if ((Math.abs(dr) == 2 || dr == 0) && (Math.abs(dc) == 2 || dc == 0)) {
                Cell middle = Cell.of(last.row + dr / 2, last.column + dc / 2);
                if (!drawn[middle.row][middle.column]) {
                    drawn[middle.row][middle.column] = true;
                    pattern.add(middle);
                }
            }
        }
        drawn[cell.row][cell.column] = true;
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            // A copy is passed so the listener cannot alter the view's own list.
            listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            // Every press wipes the previous pattern and reports a clear, even when it misses all
            // dots.
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                Cell first = hitCell(touchX, touchY);
                if (first != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(first);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                Cell cell = hitCell(touchX, touchY);
                // A drag that began off the dots becomes a pattern when it first reaches one;
                // addCell ignores null, so moves between dots only redraw.
                if (cell != null && !inProgress) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                }
                addCell(cell);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                // The pattern is reported only if a drag actually started and holds at least one
                // cell; it stays on screen until the next press or clearPattern.
                if (inProgress) {
                    inProgress = false;
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dot radius is 12% of the smaller cell side and the line is half that, e.g. 100 px cells
        // give 12 px dots and 6 px lines.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.12f;
        int activeColor = displayMode == DisplayMode.Wrong ? Color.parseColor("#E02020") : Color.parseColor("#3F7FD0");
        // Wrong mode overrides the hidden-track setting, so an error pattern is always shown.
        boolean showTrack = !hiddenTrack || displayMode == DisplayMode.Wrong;
        linePaint.setColor(activeColor);
        linePaint.setStrokeWidth(radius / 2f);
        if (showTrack && !pattern.isEmpty()) {
            for (int k = 1; k < pattern.size(); k++) {
                Cell a = pattern.get(k - 1), b = pattern.get(k);
                canvas.drawLine(centerX(a.column), centerY(a.row), centerX(b.column), centerY(b.row), linePaint);
            }
            // While the finger is still down, a live segment follows it from the last selected
            // cell.
            if (inProgress) {
                Cell last = pattern.get(pattern.size() - 1);
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, linePaint);
            }
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // Unselected dots, and all dots when the track is hidden, are drawn gray.
                dotPaint.setColor(showTrack && drawn[i][j] ? activeColor : Color.parseColor("#CCCCCC"));
                canvas.drawCircle(centerX(j), centerY(i), radius, dotPaint);
            }
        }
    }
}
