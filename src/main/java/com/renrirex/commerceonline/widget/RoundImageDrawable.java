/*
 * Draws a bitmap as a circle that fills the smaller side of the bounds. onBoundsChange builds a
 * shader matrix that scales the bitmap's shorter side to the bounds' shorter side and centers it,
 * and draw paints one circle with that shader. The bounds must be set before draw; until then the
 * shader has an identity matrix.
 */
package com.renrirex.commerceonline.widget;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Draws a bitmap cut to a circle (e.g. a user photo).
 */
public class RoundImageDrawable extends Drawable {

	private final Paint mPaint;
	private final Bitmap mBitmap;
	private final BitmapShader mShader;
	private final Matrix mMatrix = new Matrix();

	public RoundImageDrawable(Bitmap bitmap) {
		mBitmap = bitmap;
		// CLAMP repeats edge pixels past the bitmap, but the matrix always covers the circle, so
		// they never show.
		mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setShader(mShader);
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		// Worked example: bounds 100x60 and bitmap 200x300 give size 60, bmpSize 200 and scale
		// 0.3, so the bitmap becomes 60x90. The translation is left+20 and top-15, which centers
		// it under the circle of radius 30.
		int size = Math.min(bounds.width(), bounds.height());
		int bmpSize = Math.min(mBitmap.getWidth(), mBitmap.getHeight());
		// An empty bitmap keeps scale 1, which avoids dividing by zero.
		float scale = bmpSize == 0 ? 1f : size / (float) bmpSize;
		mMatrix.reset();
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate(bounds.left - (mBitmap.getWidth() * scale - bounds.width()) / 2f,
				bounds.top - (mBitmap.getHeight() * scale - bounds.height()) / 2f);
		mShader.setLocalMatrix(mMatrix);
	}

	@Override
	public void draw(Canvas canvas) {
		Rect b = getBounds();
		float radius = Math.min(b.width(), b.height()) / 2f;
		// Pixels outside the circle stay transparent, so getOpacity reports TRANSLUCENT.
		canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), radius, mPaint);
	}

	@Override
	public int getIntrinsicWidth() {
		// The intrinsic size is square and uses the bitmap's shorter side on both axes.
		return Math.min(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	public int getIntrinsicHeight() {
		return Math.min(mBitmap.getWidth(), mBitmap.getHeight());
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
