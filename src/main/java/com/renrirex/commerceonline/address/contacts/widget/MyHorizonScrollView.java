/*
 * Scrolls horizontally to a given x with smoothScrollTo and, if asked, calls a listener a fixed
 * 300 ms later.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that scrolls smoothly to a given x and can tell when it got there.
 */
public class MyHorizonScrollView extends HorizontalScrollView {

	public interface OnScrollToTargetPositionListener {
		void onFinish();
	}

	private static final int SCROLL_DURATION = 300;

	public MyHorizonScrollView(Context context) {
		super(context);
	}

	public MyHorizonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizonScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void startScrollToTargetPosition(int x) {
		startScrollToTargetPosition(x, null);
	}

	public void startScrollToTargetPosition(final int x, final OnScrollToTargetPositionListener listener) {
		// Posting runs the scroll on the UI thread after messages already queued, such as a
		// pending layout.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(x, 0);
				if (listener != null) {
					// The finish is timed, not observed: onFinish runs 300 ms after the scroll
					// starts even if the scroll is shorter, longer or interrupted.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							listener.onFinish();
						}
					}, SCROLL_DURATION);
				}
			}
		});
	}
}
