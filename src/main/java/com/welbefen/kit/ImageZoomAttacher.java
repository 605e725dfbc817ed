/*
 * Takes over an ImageView's touches to fit its drawable centred in the view, then pinch-zooms
 * around the fingers' focus and drags when zoomed. One matrix holds every transform, and scale
 * tracks zoom relative to the fitted size. fit resets both and runs again after the first layout
 * if the view had no width yet.
 */
package com.welbefen.kit;

import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/** Pinch-zoom (1x to 4x) and drag of the picture in an ImageView. */
public class ImageZoomAttacher implements View.OnTouchListener {

    private final ImageView view;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector detector;
    /**
     * Zoom relative to the fitted picture, kept between 1 and 4 by onScale.
     */
    private float scale = 1f;
    private float lastX;
    private float lastY;

    public ImageZoomAttacher(ImageView imageView) {
        this.view = imageView;
        view.setScaleType(ImageView.ScaleType.MATRIX);
        fit();
        if (view.getWidth() == 0) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (v.getWidth() > 0) {
                        v.removeOnLayoutChangeListener(this);
                        fit();
                    }
                }
            });
        }
        detector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                float factor = d.getScaleFactor();
                // The gesture factor is clamped so the total stays in range: at scale 3.5, a
                // factor of 1.5 would give 5.25, which is clamped to 4, so the matrix is scaled by
                // 4 / 3.5 ≈ 1.14.
                float next = Math.max(1f, Math.min(4f, scale * factor));
                factor = next / scale;
                scale = next;
                matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                view.setImageMatrix(matrix);
                return true;
            }
        });
        view.setOnTouchListener(this);
    }

    /** The picture centred and fitted into the view. */
    private void fit() {
        Drawable d = view.getDrawable();
        if (d == null || view.getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
            return;
        }
        // The smaller ratio makes the whole picture fit: a 1000x500 picture in a 500x500 view
        // gives s = 0.5, drawn 500x250 and moved down by 125.
        float s = Math.min((float) view.getWidth() / d.getIntrinsicWidth(), (float) view.getHeight() / d.getIntrinsicHeight());
        matrix.reset();
        matrix.postScale(s, s);
        matrix.postTranslate((view.getWidth() - d.getIntrinsicWidth() * s) / 2, (view.getHeight() - d.getIntrinsicHeight() * s) / 2);
        view.setImageMatrix(matrix);
        scale = 1f;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        detector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Drags only when zoomed in and not mid-pinch; the last position is still updated,
                // so a drag after a pinch starts without a jump.
                if (!detector.isInProgress() && scale > 1f) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    view.setImageMatrix(matrix);
                }
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        // Every event is consumed, so the detector keeps getting the rest of each gesture.
        return true;
    }
}
