/*
 * Keeps the picture in one matrix. fitCenter resets the matrix to fit the picture centered in the
 * view whenever the size or drawable changes. Pinch gestures multiply the matrix around the
 * fingers' focus. Drags translate it only while zoomed in. mScale tracks zoom relative to the
 * fitted size, so the 1x–4x limits apply to the fitted picture, not to the bitmap's own pixels.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for looking at a picture: pinch to zoom (1x to 4x), drag to move, a single tap
 * calls OnPicClickListener.onClick (e.g. to close the viewer).
 */
public class ZoomImageView extends ImageView {

	public interface OnPicClickListener {
		void onClick();
	}

	private static final float MAX_SCALE = 4f;

	private final Matrix mMatrix = new Matrix();
	private float mBaseScale = 1f;
	private float mScale = 1f;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	private OnPicClickListener mOnPicClickListener;

	public ZoomImageView(Context context) {
		this(context, null);
	}

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				// The requested factor is turned into a clamped target zoom, then back into the
				// factor that reaches it. From 3.5x, a factor of 1.5 gives a target of 4 and a
				// factor of about 1.143.
				float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
				factor = target / mScale;
				mScale = target;
				// Scaling is applied after the fit-center transform, around the focus point, so
				// the point between the fingers stays in place.
				mMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(mMatrix);
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (mOnPicClickListener != null) {
					mOnPicClickListener.onClick();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				if (mScale > 1f) {
					mMatrix.postTranslate(-dx, -dy);
					setImageMatrix(mMatrix);
				}
				return true;
			}
		});
	}

	public void setOnPicClickListener(OnPicClickListener listener) {
		mOnPicClickListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A size change refits the picture and drops any zoom or pan.
		fitCenter();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitCenter();
	}

	private void fitCenter() {
		Drawable d = getDrawable();
		// Without a drawable, a laid-out view or a positive intrinsic size, the matrix is left as
		// it is.
		if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0
				|| d.getIntrinsicHeight() <= 0) {
			return;
		}
		// Example: a 1080x1920 view and a 540x540 picture give a base scale of min(2, 3.56) = 2.
		// The translation is then 0 across and 420 down, which centers the 1080x1080 result.
		mBaseScale = Math.min(getWidth() / (float) d.getIntrinsicWidth(), getHeight() / (float) d.getIntrinsicHeight());
		mScale = 1f;
		mMatrix.reset();
		mMatrix.postScale(mBaseScale, mBaseScale);
		mMatrix.postTranslate((getWidth() - d.getIntrinsicWidth() * mBaseScale) / 2f,
				(getHeight() - d.getIntrinsicHeight() * mBaseScale) / 2f);
		setImageMatrix(mMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		// Every event is consumed so both detectors see each complete gesture.
		return true;
	}
}
