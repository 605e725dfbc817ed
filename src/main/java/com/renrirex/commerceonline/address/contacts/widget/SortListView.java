package com.renrirex.commerceonline.address.contacts.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list sorted by pinyin initial that a SideBar scrolls.
 */
public class SortListView extends ListView {

	public SortListView(Context context) {
		super(context);
	}

	public SortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SortListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
