/*
 * Draws the entries of the public index array as equal-height cells and maps a touch's y to a
 * cell; each time the touched cell changes, the first char of its entry goes to the listener, and
 * the cell is drawn bold blue until the finger lifts. A replaced index takes effect at the next
 * draw, and null entries are drawn blank.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index down the side of a sorted list. The letters shown are those in index (the screen
 * sets the letters its list holds); touching or dragging over one reports it through onTouching.
 */
public class MySideBar extends View {

    public interface OnTouchListener {
        void onTouching(char letter);
    }

    public String[] index = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnTouchListener listener;
    private int chosen = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MySideBar(Context context) {
        this(context, null);
    }

    public MySideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.listener = listener;
    }

    private int letterAt(float y) {
        if (index == null || index.length == 0 || getHeight() == 0) {
            return -1;
        }
        // Truncation goes toward zero: at height 540 with 27 entries, y = 100 gives cell 5 ("F"),
        // and y = -10 just above the top gives 0, not -1.
        int i = (int) (y / getHeight() * index.length);
        return i < 0 || i >= index.length ? -1 : i;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (index == null || index.length == 0) {
            return;
        }
        float cell = getHeight() / (float) index.length;
        // Text is 80% of a cell, capped at 14 dp: a 20 px cell gets 16 px at density 2 but 14 px
        // at density 1.
        paint.setTextSize(Math.min(cell * 0.8f, 14 * getResources().getDisplayMetrics().density));
        for (int i = 0; i < index.length; i++) {
            paint.setColor(i == chosen ? Color.BLUE : Color.DKGRAY);
            paint.setFakeBoldText(i == chosen);
            canvas.drawText(index[i] == null ? "" : index[i], getWidth() / 2f, cell * i + cell * 0.75f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int i = letterAt(event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of cell is reported, so dragging inside one cell fires once; an
                // empty entry is still highlighted but sends nothing.
                if (i != chosen && i >= 0) {
                    chosen = i;
                    if (listener != null && index[i] != null && index[i].length() > 0) {
                        listener.onTouching(index[i].charAt(0));
                    }
                    invalidate();
                }
                return true;
            // Up, cancel and any other action clear the highlight.
            default:
                chosen = -1;
                invalidate();
                return true;
        }
    }
}
