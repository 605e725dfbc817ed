/*
 * addItems appends texts and rebuilds the whole row of TextViews, choosing each background by
 * position. A click dismisses the popup, then reports the item's index. The popup is focusable and
 * outside-touchable with a transparent background drawable, so touching outside it closes it.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Popup menu of text items in one row: the first item on the left background, the last on the
 * right one and the others on the middle one. layoutId names the screen the menu belongs to.
 */
public class PopMenu extends PopupWindow {

	public interface OnItemClickListener {
		void onItemClick(int index);
	}

	private final Context context;
	private final int leftBg;
	private final int midBg;
	private final int rightBg;
	private final int layoutId;
	private final LinearLayout container;
	private final List<String> items = new ArrayList<String>();
	private OnItemClickListener listener;

	public PopMenu(Context context, int leftBg, int midBg, int rightBg, int layoutId) {
		super(context);
		this.context = context;
		this.leftBg = leftBg;
		this.midBg = midBg;
		this.rightBg = rightBg;
		this.layoutId = layoutId;
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		setContentView(container);
		setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
		setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// A non-null background drawable is what lets outside touches and the back key dismiss a
		// PopupWindow on older Android versions.
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public int getLayoutId() {
		return layoutId;
	}

	public void addItems(String[] texts) {
		// Items build up across calls and none are removed; a null array throws.
		for (String text : texts) {
			items.add(text);
		}
		rebuild();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	private void rebuild() {
		container.removeAllViews();
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < items.size(); i++) {
			final int index = i;
			TextView tv = new TextView(context);
			tv.setText(items.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(pad, pad / 2, pad, pad / 2);
			// One item gets leftBg; two get leftBg and rightBg; four get left, mid, mid, right.
			int bg = i == 0 ? leftBg : (i == items.size() - 1 ? rightBg : midBg);
			// Zero means no background resource, which leaves the view's default.
			if (bg != 0) {
				tv.setBackgroundResource(bg);
			}
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismiss runs before the listener, so the listener finds the menu already
					// closed.
					dismiss();
					if (listener != null) {
						listener.onItemClick(index);
					}
				}
			});
			container.addView(tv);
		}
	}

	public void showAsDropDown(View parent) {
		super.showAsDropDown(parent);
	}
}
