/*
 * Rows are SlideDeleteView2 containers built in code, with a text child at index 0 and a red
 * delete button at index 1. getView reuses a row by casting convertView to that type. The delete
 * button reports the row's position to the base list's onDeleteItemClickListener, then removes
 * that entry from the backing list and refreshes.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

/**
 * Slide-to-delete list of strings (e.g. search history): each row slides sideways to show a
 * delete button. The list itself is the CommonSlideDeleteListView; its own adapter
 * (list.new MySlideDeleteAdapter(items)) builds the rows.
 */
public class MySlideDeleteListView extends CommonSlideDeleteListView {

	public MySlideDeleteListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MySlideDeleteListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySlideDeleteListView(Context context) {
		super(context);
	}

	/**
	 * Inner rather than static, because getView uses the enclosing list's getContext and
	 * onDeleteItemClickListener.
	 */
	public class MySlideDeleteAdapter extends BaseAdapter {

		private List<String> list;

		public MySlideDeleteAdapter(List<String> list) {
			this.list = list;
		}

		public void setList(List<String> list) {
			this.list = list;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike getCount, this does no null check; a null list or a position out of range
			// throws.
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Context context = getContext();
			SlideDeleteView2 row;
			if (convertView == null) {
				row = new SlideDeleteView2(context);
				TextView text = new TextView(context);
				int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
						context.getResources().getDisplayMetrics());
				text.setPadding(pad, 0, pad, 0);
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setTextColor(Color.DKGRAY);
				text.setBackgroundColor(Color.WHITE);
				row.addView(text);
				Button delete = new Button(context);
				delete.setText("删除");
				delete.setTextColor(Color.WHITE);
				delete.setBackgroundColor(Color.RED);
				row.addView(delete);
				convertView = row;
			} else {
				row = (SlideDeleteView2) convertView;
			}
			// The position is set on every bind, because a reused row may have shown another item.
			row.setPositionInListView(position);
			((TextView) row.getChildAt(0)).setText(list.get(position));
			row.getChildAt(1).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener reads the item before it leaves the list.
					if (onDeleteItemClickListener != null) {
						onDeleteItemClickListener.onClick(position);
					}
					// The list passed in is changed in place, so it must be mutable; an
					// unmodifiable list throws here.
					list.remove(position);
					notifyDataSetChanged();
				}
			});
			// A reused row that was left open is closed before reuse, and the shared static flag
			// is cleared.
			if (row.isSlided()) {
				row.foceBackSlide();
				SlideDeleteView2.isSlided = false;
			}
			return convertView;
		}
	}
}
