/*
 * A ListView that adds nothing of its own: each of its three constructors passes its arguments
 * straight to ListView.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView whose rows are SliderViews.
 */
public class SilderListView extends ListView {

	public SilderListView(Context context) {
		super(context);
	}

	public SilderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SilderListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
