/*
 * A View that paints finger strokes straight into a mutable Bitmap and shows that bitmap scaled to
 * fit. setBitmap must be called first: until then canvas is null and touches are ignored.
 * setBitmap keeps an untouched copy so clear() can start over, while saveImage() returns the drawn
 * bitmap itself, not a copy. Saving goes through handler1: a message with what 2 calls notifySave,
 * which sends 3 to the drawing screen's handler, and subclasses override notifySave to reach a
 * different screen.
 */
package com.renrirex.commerceonline.complain.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renrirex.commerceonline.complain.ComplainDrawGridAc;

/**
 * Finger drawing in red over a picture. clear() brings the picture back, saveImage() gives the
 * picture with the drawing; a message 2 to handler1 asks the drawing screen (code 3) to save and
 * upload it.
 */
public class MyViewGrid extends View {

    /**
     * original is an immutable copy made in setBitmap, and strokes never reach it.
     */
    protected Bitmap original;
    protected Bitmap bitmap;
    protected Canvas canvas;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    private float lastX;
    private float lastY;

    /**
     * handler1 runs on the main looper, so notifySave runs on the UI thread whichever thread
     * posted the message.
     */
    public Handler handler1 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                notifySave();
            }
        }
    };

    public MyViewGrid(Context context) {
        this(context, null);
    }

    public MyViewGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
    }

    /** Tells the screen that owns this view to save the drawing. */
    protected void notifySave() {
        if (ComplainDrawGridAc.handler != null) {
            ComplainDrawGridAc.handler.sendEmptyMessage(3);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // The copy is taken before any stroke is drawn, so original holds the clean picture; the
        // passed bitmap must be mutable because a Canvas draws into it.
        this.original = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        this.bitmap = bitmap;
        this.canvas = new Canvas(bitmap);
        path.reset();
        invalidate();
    }

    public void clear() {
        if (original != null) {
            // clear passes a fresh mutable copy, which leaves original intact so clear can be
            // repeated; setBitmap then copies it again as the new original.
            setBitmap(original.copy(Bitmap.Config.ARGB_8888, true));
        }
    }

    public Bitmap saveImage() {
        return bitmap;
    }

    private float scale() {
        if (bitmap == null || getWidth() == 0) {
            return 1f;
        }
        // Fits the bitmap inside the view and keeps its aspect ratio: a 1000x2000 bitmap in a
        // 500x800 view gives min(0.5, 0.4) = 0.4.
        return Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        if (bitmap != null) {
            float s = scale();
            c.save();
            c.scale(s, s);
            c.drawBitmap(bitmap, 0, 0, null);
            c.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null) {
            return false;
        }
        float s = scale();
        // Touch points are divided by the same scale so strokes land on bitmap pixels: at scale
        // 0.4, a touch at x 200 draws at x 500.
        float x = event.getX() / s;
        float y = event.getY() / s;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move curves from the previous point toward the midpoint between it and the
                // current point, which smooths the line; the whole path so far is redrawn each
                // time.
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                canvas.drawPath(path, paint);
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                canvas.drawPath(path, paint);
                // Resetting on lift keeps the next stroke from redrawing this one.
                path.reset();
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
