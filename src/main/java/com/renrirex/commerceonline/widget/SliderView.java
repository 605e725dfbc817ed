/*
 * A list row that scrolls sideways. It holds a horizontal strip with the caller's content, sized
 * to the row's full width, followed by a fixed-width red delete area. Dragging moves the strip. On
 * release, onTouchEvent snaps it either fully open, showing the delete area, or fully closed,
 * depending on how far it was dragged. Callers put their row view in with setContentView and call
 * shrink to close the row.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrirex.baoxiaodi.R;

/**
 * List row that slides sideways to show a delete area (id R.id.holder) to the right of its
 * content. The owner sets the row content with setContentView and listens on R.id.holder.
 */
public class SliderView extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private final FrameLayout mContentHolder;
	private final FrameLayout mDeleteHolder;
	private final int mHolderWidth;

	public SliderView(Context context) {
		this(context, null);
	}

	public SliderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Fill-viewport stretches the strip to the row's height when its content is shorter.
		setFillViewport(true);
		float density = context.getResources().getDisplayMetrics().density;
		// The delete area is 80 dp wide; at density 2 that is 160 px, and the snap threshold in
		// onTouchEvent is half of this.
		mHolderWidth = (int) (80 * density);

		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

		mContentHolder = new FrameLayout(context);
		// The content starts at the screen width so the delete area begins off screen.
		// onSizeChanged later corrects it to the row's real width.
		mContainer.addView(mContentHolder,
				new LinearLayout.LayoutParams(context.getResources().getDisplayMetrics().widthPixels,
						LinearLayout.LayoutParams.MATCH_PARENT));

		mDeleteHolder = new FrameLayout(context);
		// Every row gives its delete area this same id, so the owner must look it up inside each
		// row view.
		mDeleteHolder.setId(R.id.holder);
		mDeleteHolder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		delete.setGravity(Gravity.CENTER);
		mDeleteHolder.addView(delete, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		mContainer.addView(mDeleteHolder,
				new LinearLayout.LayoutParams(mHolderWidth, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		mContentHolder.removeAllViews();
		mContentHolder.addView(view);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The width is matched to the row's width so only the delete area sits past the right
		// edge. The check avoids a layout request when the width is already correct.
		if (w > 0 && mContentHolder.getLayoutParams().width != w) {
			mContentHolder.getLayoutParams().width = w;
			mContentHolder.requestLayout();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			boolean r = super.onTouchEvent(ev);
			// The base class handles the release first, then the snap is chosen. With a 160 px
			// holder, scrollX 90 is more than 80 and opens the row; scrollX 70 closes it.
			if (getScrollX() > mHolderWidth / 2) {
				smoothScrollTo(mHolderWidth, 0);
			} else {
				smoothScrollTo(0, 0);
			}
			return r;
		}
		return super.onTouchEvent(ev);
	}

	/** Closes the row. */
	public void shrink() {
		smoothScrollTo(0, 0);
	}
}
