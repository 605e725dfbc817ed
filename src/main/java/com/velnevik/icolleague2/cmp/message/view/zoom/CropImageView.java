/*
 * Draws a crop frame over a fitted picture. setImageBitmapResetBase keeps the bitmap it shows, and
 * setCropRect takes a square in that bitmap's pixels. onDraw maps the square to view coordinates
 * the way FIT_CENTER places the image, shades the four strips around it and outlines it.
 */
package com.velnevik.icolleague2.cmp.message.view.zoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture to crop, fitted into the view, with the crop square highlighted (the rest is
 * shaded).
 */
public class CropImageView extends ImageView {

    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bitmap onDraw uses to work out the image's scale and position.
     */
    private Bitmap bitmap;
    /** Crop square in bitmap pixels; null while no crop is shown. */
    private Rect cropRect;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // onDraw's mapping assumes this scale type and no padding; changing either moves the frame
        // off the image.
        setScaleType(ScaleType.FIT_CENTER);
        shadePaint.setColor(Color.argb(136, 0, 0, 0));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
    }

    /**
     * Drops the picture and the crop square.
     */
    public void clear() {
        bitmap = null;
        cropRect = null;
        setImageDrawable(null);
    }

    public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        invalidate();
    }

    void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
        invalidate();
    }

    Rect getCropRect() {
        return cropRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || cropRect == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000x800 view, a 500x200 bitmap and the square 150..350 by 0..200 give scale
        // = min(2, 4) = 2; the image sits at left 0 and top 200, and the frame spans 300..700 by
        // 200..600.
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2f;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2f;
        RectF frame = new RectF(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        // The strips are drawn above, below, then left and right of the frame, so no area is
        // shaded twice.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }
}
