/*
 * Draws upload progress over an image. setProgress clamps the value to 0..100 and redraws, and
 * onDraw shades the top part of the picture and prints the percentage while the value is below
 * 100. As an IResourceObserver it receives upload updates, moves them onto the view's thread and
 * turns a finished upload into 100, which removes the overlay.
 */
package com.velnevik.icolleague2.cmp.message.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velnevik.icolleague2.cmp.message.service.resource.IResourceObserver;
import com.velnevik.icolleague2.cmp.message.service.resource.ResourceMessage;

/**
 * The picture of an image message; while the picture is being uploaded the part not yet sent is
 * shaded and the percentage shown; it follows the upload it is registered for.
 */
public class UploadImageView extends ImageView implements IResourceObserver {

    private final Paint shadePaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts at 100, so a new view shows no overlay.
     */
    private int progress = 100;

    public UploadImageView(Context context) {
        super(context);
        init();
    }

    public UploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public UploadImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        shadePaint.setColor(Color.argb(140, 0, 0, 0));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Text size is 14 scaled by the screen density.
        textPaint.setTextSize(getResources().getDisplayMetrics().density * 14);
    }

    /**
     * 0 to 100; 100 (the default) shows the picture plain.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void notifyMessage(final ResourceMessage message) {
        // post runs the update on the UI thread, so notifyMessage may be called from another
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                if (message.isFinish()) {
                    setProgress(100);
                } else {
                    setProgress((int) message.getProgress());
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress < 100) {
            int height = getHeight();
            // Height 200 and progress 30: the shade runs from the top down to 140, leaving the
            // lower 60 px uncovered.
            canvas.drawRect(0, 0, getWidth(), height - height * progress / 100f, shadePaint);
            canvas.drawText(progress + "%", getWidth() / 2f, height / 2f, textPaint);
        }
    }
}
