/*
 * progress and max sit behind the object's lock, so a download thread can call setProgress, which
 * clamps the value and posts a redraw. onDraw then paints a grey full circle, a blue arc for the
 * finished part starting at the top, and the whole-number percentage in white.
 */
package com.velnevik.icolleague2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress ring with the percentage in its middle (downloads of videos).
 */
public class RoundProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public synchronized int getMax() {
        return max;
    }

    public synchronized void setMax(int max) {
        // Zero or negative falls back to 100, so the divisions in onDraw never divide by zero.
        this.max = max > 0 ? max : 100;
    }

    public synchronized int getProgress() {
        return progress;
    }

    /**
     * Progress between 0 and max; may be called from any thread.
     */
    public synchronized void setProgress(int progress) {
        // Clamped to 0..max, e.g. 150 with max 100 becomes 100; postInvalidate works off the UI
        // thread, where invalidate does not.
        this.progress = Math.max(0, Math.min(progress, max));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = 4 * getResources().getDisplayMetrics().density;
        // The ring is inset a full stroke width from the smaller side, so the stroke, half of
        // which lies outside the radius, stays inside the view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#FFBDBDBD"));
        canvas.drawCircle(cx, cy, radius, paint);
        paint.setColor(Color.parseColor("#FF1976D2"));
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // -90 starts at the top and the sweep runs clockwise; for example, 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        // Text size is half the radius; the baseline sits radius/6 below the center, bringing the
        // digits near the middle.
        paint.setTextSize(radius / 2);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.WHITE);
        // Integer math, so 1 of 3 shows 33%.
        canvas.drawText(progress * 100 / max + "%", cx, cy + radius / 6, paint);
    }
}
