/*
 * Custom view that draws up to four concentric circles whose stroke colour follows a state code.
 * setState stores the code, asks for a redraw and then tells the registered listener, so the
 * listener hears every call, including one that sets the same state again.
 */
package com.renrirex.commerceonline.finger;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Fingerprint symbol that shows the state of a check: 0 idle, 1 failed, 2 passed, 3 scanning;
 * each change is told to the listener.
 */
public class FingerPrinterView extends View {

    public static final int STATE_NO_SCANING = 0;
    public static final int STATE_WRONG_PWD = 1;
    public static final int STATE_CORRECT_PWD = 2;
    public static final int STATE_SCANING = 3;

    public interface OnStateChangedListener {
        void onChange(int state);
    }

    /**
     * Starts idle, so a fresh view draws grey until setState is called.
     */
    private int state = STATE_NO_SCANING;
    private OnStateChangedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FingerPrinterView(Context context) {
        this(context, null);
    }

    public FingerPrinterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
    }

    public int getState() {
        return state;
    }

    /**
     * Any int is accepted; values other than 1, 2 and 3 fall to the default branch and draw like
     * idle.
     */
    public void setState(int state) {
        this.state = state;
        invalidate();
        if (listener != null) {
            listener.onChange(state);
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        switch (state) {
            case STATE_WRONG_PWD:
                paint.setColor(Color.RED);
                break;
            case STATE_CORRECT_PWD:
                paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
                break;
            case STATE_SCANING:
                paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
                break;
            default:
                paint.setColor(Color.GRAY);
                break;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Subtracting the stroke width keeps the outer ring from being clipped; if the smaller
        // dimension is 12 px or less, r is not positive and nothing is drawn.
        float r = Math.min(cx, cy) - paint.getStrokeWidth();
        for (int i = 0; i < 4 && r > 0; i++) {
            canvas.drawCircle(cx, cy, r, paint);
            // Each ring shrinks by a quarter of its radius, but by at least 8 px: r = 100 gives
            // rings at 100, 75, 56.25 and about 42.2, while r = 20 gives 20, 12 and 4 before r
            // turns negative.
            r -= Math.max(8, r / 4);
        }
    }
}
