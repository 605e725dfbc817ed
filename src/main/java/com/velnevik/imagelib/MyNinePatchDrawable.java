/*
 * A nine-patch drawable that draws an optional text message in white over the stretched image. The
 * constructor sets up the paint from a dimension resource, and draw paints the patch first and the
 * text on top.
 */
package com.velnevik.imagelib;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;

import com.velnevik.icolleague2.utils.R;

public class MyNinePatchDrawable extends NinePatchDrawable {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mStr;

	public MyNinePatchDrawable(Resources r, Bitmap bitmap, byte[] chunk, Rect padding,
			String srcName, String msg) {
		super(r, bitmap, chunk, padding, srcName);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.FILL);
		// The dimension resource is converted to whole pixels for the current density.
		mPaint.setTextSize(r.getDimensionPixelSize(R.dimen.text_size_16));
		// 要显示的文字
        this.mStr = msg;
	}

	@Override
	public void draw(Canvas canvas) {
		// 画原图
		super.draw(canvas);

        // A null or empty message leaves just the nine-patch drawn.
        if (TextUtils.isEmpty(mStr)) {
            return;
        }

        // 画文字
		float fontHeight =  (mPaint.descent() - mPaint.ascent());
		float start =  mPaint.measureText(mStr) / 2.0F;
		int halfH = getIntrinsicHeight()/2;

		// This centers the text in a box as wide as the intrinsic width, right-aligned to the
		// bounds. For example, right 300, width 200 and text 60 give 300 - 200 + 100 - 30 = 170.
		float left = getBounds().right - getIntrinsicWidth() + getIntrinsicWidth()/2 - start ;
		// The baseline sits one font height below the top of an intrinsic-height box aligned to
		// the bottom of the bounds, so the first text line touches that box's top.
		float bottom = getBounds().bottom - getIntrinsicHeight() + fontHeight ;

		canvas.drawText(mStr, left, bottom, mPaint);
	}

}
