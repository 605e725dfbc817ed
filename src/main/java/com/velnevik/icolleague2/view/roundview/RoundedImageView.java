/*
 * Clips the image's drawing to a rounded rectangle the size of the view before the ImageView draws
 * it. cornerRadius 0 or less, or an unlaid-out view, draws the plain image.
 */
package com.velnevik.icolleague2.view.roundview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image with rounded corners (a head image). A corner radius of at most 1 is a share of the
 * shorter side (0.5 = a circle); a larger one is in pixels.
 */
public class RoundedImageView extends ImageView {

    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cornerRadius > 0 && getWidth() > 0 && getHeight() > 0) {
            // Values up to 1 scale the shorter side. For example, 0.5 on a 100x80 view gives 40
            // px, a circle on a square view. Above 1 the value is taken as pixels.
            float radius = cornerRadius <= 1 ? Math.min(getWidth(), getHeight()) * cornerRadius : cornerRadius;
            bounds.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
            // The save/restore pair limits the clip to the image so later drawing on the same
            // canvas is not clipped.
            canvas.save();
            canvas.clipPath(clipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
