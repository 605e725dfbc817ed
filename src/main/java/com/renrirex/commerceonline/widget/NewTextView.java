package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView named in layouts; it shows its text as a plain TextView does.
 */
public class NewTextView extends TextView {

	public NewTextView(Context context) {
		super(context);
	}

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
