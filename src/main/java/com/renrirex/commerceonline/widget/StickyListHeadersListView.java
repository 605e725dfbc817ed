/*
 * Wraps a header adapter so each row is a vertical LinearLayout holding the header view above the
 * item view. The header is shown only on the first row of each run of equal header ids, so the
 * wrapper's row count and positions match the delegate's. setAdapter registers an observer on the
 * new adapter and unregisters the one on the old adapter, so data changes reach the list. Header
 * clicks go to an optional OnHeaderClickListener.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * ListView with section headers: each row whose header id differs from the previous row's shows
 * the adapter's header view above it. Item positions are the adapter's positions.
 */
public class StickyListHeadersListView extends ListView {

	public interface OnHeaderClickListener {
		void onHeaderClick(StickyListHeadersListView l, View header, int itemPosition, long headerId,
				boolean currentlySticky);
	}

	private OnHeaderClickListener mOnHeaderClickListener;
	private SectionAdapter mSectionAdapter;
	/**
	 * In this class this flag is only set and read back through its accessors; nothing here reads
	 * it while drawing.
	 */
	private boolean mDrawingListUnderStickyHeader = true;

	public StickyListHeadersListView(Context context) {
		super(context);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		if (mSectionAdapter != null) {
			// Removing the old wrapper's observer stops the replaced adapter from still notifying
			// this list.
			mSectionAdapter.mDelegate.unregisterDataSetObserver(mSectionAdapter.mObserver);
		}
		mSectionAdapter = adapter == null ? null : new SectionAdapter(adapter);
		super.setAdapter(mSectionAdapter);
	}

	public void setOnHeaderClickListener(OnHeaderClickListener listener) {
		mOnHeaderClickListener = listener;
	}

	public void setDrawingListUnderStickyHeader(boolean drawingListUnderStickyHeader) {
		mDrawingListUnderStickyHeader = drawingListUnderStickyHeader;
	}

	public boolean isDrawingListUnderStickyHeader() {
		return mDrawingListUnderStickyHeader;
	}

	private class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter mDelegate;
		/**
		 * The observer forwards the delegate's change and invalidation events to the list through
		 * the wrapper.
		 */
		private final DataSetObserver mObserver = new DataSetObserver() {
				@Override
				public void onChanged() {
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					notifyDataSetInvalidated();
				}
			};

		SectionAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
			delegate.registerDataSetObserver(mObserver);
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout wrapper;
			View oldHeader = null;
			View oldItem = null;
			// A recycled view is reused only if this same wrapper instance created it. Its header
			// and item children are then handed back to the delegate as convert views.
			if (convertView instanceof LinearLayout && convertView.getTag() == SectionAdapter.this) {
				wrapper = (LinearLayout) convertView;
				oldHeader = wrapper.getChildAt(0);
				oldItem = wrapper.getChildAt(1);
				// The old children are detached before the delegate's views are added again;
				// otherwise the same views could be added twice.
				wrapper.removeAllViews();
			} else {
				wrapper = new LinearLayout(getContext());
				wrapper.setOrientation(LinearLayout.VERTICAL);
				wrapper.setTag(SectionAdapter.this);
			}
			final long headerId = mDelegate.getHeaderId(position);
			final View header = mDelegate.getHeaderView(position, oldHeader, wrapper);
			// Example: header ids 1, 1, 2 show a header at positions 0 and 2. Position 1 hides its
			// header with GONE, so the header takes no space.
			boolean first = position == 0 || mDelegate.getHeaderId(position - 1) != headerId;
			header.setVisibility(first ? View.VISIBLE : View.GONE);
			// A new listener is attached on every bind so it reports this position and header id,
			// not those of the row the view was recycled from. currentlySticky is always passed as
			// false.
			header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnHeaderClickListener != null) {
						mOnHeaderClickListener.onHeaderClick(StickyListHeadersListView.this, header, position,
								headerId, false);
					}
				}
			});
			wrapper.addView(header);
			wrapper.addView(mDelegate.getView(position, oldItem, wrapper));
			return wrapper;
		}
	}
}
