/*
 * Draws a 3x3 grid kept square and turns a drag across it into an ordered list of cells.
 * onTouchEvent maps each touch point, including batched historical points, to a cell through
 * detectCell. addCell appends that cell, plus any cell jumped over in a straight line, and reports
 * to the listener. mPattern keeps the order and mPatternDrawLookup marks used cells, so each cell
 * joins once. onDraw paints lines between consecutive cells, a trailing line to the finger while
 * drawing, and filled dots for used cells, blue or, in Wrong mode, red.
 */
package com.renrirex.commerceonline.gesturepwd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 3x3 gesture pattern view: the user joins at least one cell by dragging; the listener hears
 * start, every added cell, the finished pattern and a clear.
 */
public class LockPatternView extends View {

    /** One of the nine points, by row and column (0..2). */
    public static class Cell {
        /**
         * All nine cells are made once, so each row and column pair has one shared instance and
         * cells can be compared by identity.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        final int row;
        final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Returns the shared instance; a row or column outside 0..2 throws
         * IllegalArgumentException.
         */
        public static synchronized Cell of(int row, int column) {
            if (row < 0 || row > 2 || column < 0 || column > 2) {
                throw new IllegalArgumentException("row and column must be in range 0-2");
            }
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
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

    private OnPatternListener mOnPatternListener;
    /**
     * Cells in the order they were joined; it holds at most nine, since a joined cell is not
     * detected again until the pattern is cleared.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
    /**
     * Mirrors mPattern by [row][column] so detectCell and addCell can test membership without
     * scanning the list; the two are always cleared and filled together.
     */
    private final boolean[][] mPatternDrawLookup = new boolean[3][3];
    private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
    /**
     * Cleared by disableInput; while false, onTouchEvent returns false and ignores touches.
     */
    private boolean mInputEnabled = true;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; onDraw draws the line to the finger
     * only while it is set.
     */
    private boolean mPatternInProgress = false;
    private boolean mEnableHapticFeedback = true;
    /**
     * Last touch position, used as the end point of the trailing line.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(4);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeWidth(10);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setTactileFeedbackEnabled(boolean tactileFeedbackEnabled) {
        mEnableHapticFeedback = tactileFeedbackEnabled;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mPatternDisplayMode = displayMode;
        invalidate();
    }

    /** Shows the given pattern in the given mode (not drawn by the user). */
    public void setPattern(DisplayMode displayMode, List<Cell> pattern) {
        // Replaces the current cells and rebuilds the lookup from them; setDisplayMode then
        // triggers the redraw.
        mPattern.clear();
        mPattern.addAll(pattern);
        clearPatternDrawLookup();
        for (Cell cell : pattern) {
            mPatternDrawLookup[cell.getRow()][cell.getColumn()] = true;
        }
        setDisplayMode(displayMode);
    }

    public void clearPattern() {
        mPattern.clear();
        clearPatternDrawLookup();
        // Resetting to Correct keeps a red error drawing from carrying over into the next pattern.
        mPatternDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    public void disableInput() {
        mInputEnabled = false;
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    public List<Cell> getPattern() {
        // A read-only copy, so callers cannot change the view's list and later touches do not
        // change what they hold.
        return Collections.unmodifiableList(new ArrayList<Cell>(mPattern));
    }

    private void clearPatternDrawLookup() {
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                mPatternDrawLookup[i][j] = false;
            }
        }
    }

    private float squareWidth() {
        // A third of the width inside the padding; onMeasure keeps the view square, so this
        // usually equals squareHeight.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3.0f;
    }

    private float squareHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3.0f;
    }

    private float centerXForColumn(int column) {
        return getPaddingLeft() + column * squareWidth() + squareWidth() / 2f;
    }

    private float centerYForRow(int row) {
        return getPaddingTop() + row * squareHeight() + squareHeight() / 2f;
    }

    /** The cell under (x, y) when it is within the inner part of its square, else null. */
    private Cell detectCell(float x, float y) {
        float w = squareWidth();
        float h = squareHeight();
        // Before layout the size is zero, so no cell is found and nothing is divided by a zero
        // size.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // Casting to int picks the square: with no padding and width 300, x 250 gives column 2.
        // Points slightly left of or above the padding truncate to 0 but then fail the distance
        // test.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        float dx = Math.abs(x - centerXForColumn(column));
        float dy = Math.abs(y - centerYForRow(row));
        // Only the middle 70% of each square counts, so a drag that passes near a square's edge
        // does not catch it; with w 100 the point must be within 35 of the center.
        if (dx > w * 0.35f || dy > h * 0.35f) {
            return null;
        }
        // A cell already joined gives null, so each cell enters the pattern only once.
        return mPatternDrawLookup[row][column] ? null : Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        // a cell skipped over on a straight line between two cells is joined as well
        if (!mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            int dRow = cell.row - last.row;
            int dColumn = cell.column - last.column;
            // Catches only moves of 0 or 2 in both directions. For example, (0,0) to (0,2) adds
            // (0,1) and (0,0) to (2,2) adds (1,1), while a move like (0,0) to (1,2) has no middle
            // cell and is left alone.
            if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1
                    && dRow % 2 == 0 && dColumn % 2 == 0) {
                Cell middle = Cell.of(last.row + dRow / 2, last.column + dColumn / 2);
                // A middle cell that is already joined is not added again, so the line just passes
                // over it.
                if (!mPatternDrawLookup[middle.row][middle.column]) {
                    appendCell(middle);
                }
            }
        }
        appendCell(cell);
        // One haptic tap per addCell, even when a middle cell was added too;
        // FLAG_IGNORE_GLOBAL_SETTING plays it whatever the system haptic setting is.
        if (mEnableHapticFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }
    }

    private void appendCell(Cell cell) {
        mPatternDrawLookup[cell.row][cell.column] = true;
        mPattern.add(cell);
        if (mOnPatternListener != null) {
            // The listener receives a copy, so it cannot alter mPattern.
            mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the event pass on, so nothing is drawn while input is off or the
        // view is disabled.
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh pattern and drops whatever was shown.
                clearPattern();
                Cell hit = detectCell(x, y);
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    // onPatternStart is called even when the touch misses every cell.
                    mOnPatternListener.onPatternStart();
                }
                if (hit != null) {
                    addCell(hit);
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Historical points are positions batched since the last move event; checking them
                // catches cells crossed by a fast swipe that the final position alone would miss.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    Cell h = detectCell(event.getHistoricalX(i), event.getHistoricalY(i));
                    if (h != null) {
                        addCell(h);
                    }
                }
                Cell moved = detectCell(x, y);
                if (moved != null) {
                    addCell(moved);
                }
                mInProgressX = x;
                mInProgressY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                mPatternInProgress = false;
                // A drag that joined no cell reports nothing beyond onPatternStart; a detected
                // pattern stays shown until it is cleared or the next touch begins.
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
                }
                invalidate();
                return true;
            // A cancelled gesture drops the pattern and reports onPatternCleared instead of
            // onPatternDetected.
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller side keeps the grid square; if one side measured 0, the larger side is used
        // instead, so 0 by 500 becomes 500 by 500.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong mode draws in red; Correct and Animate both draw in blue.
        int color = mPatternDisplayMode == DisplayMode.Wrong ? Color.RED : Color.rgb(0x1E, 0x88, 0xE5);
        // A quarter of the smaller square side; joined cells are drawn as filled dots of half this
        // radius, the other cells as gray rings of full radius.
        float radius = Math.min(squareWidth(), squareHeight()) / 4f;
        mPathPaint.setColor(color);
        // Lines are drawn before the circles so the dots sit on top of them.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(centerXForColumn(a.column), centerYForRow(a.row),
                    centerXForColumn(b.column), centerYForRow(b.row), mPathPaint);
        }
        if (mPatternInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerXForColumn(last.column), centerYForRow(last.row),
                    mInProgressX, mInProgressY, mPathPaint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                boolean on = mPatternDrawLookup[i][j];
                mCirclePaint.setColor(on ? color : Color.GRAY);
                mCirclePaint.setStyle(on ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
                canvas.drawCircle(centerXForColumn(j), centerYForRow(i), on ? radius / 2f : radius, mCirclePaint);
            }
        }
    }
}
