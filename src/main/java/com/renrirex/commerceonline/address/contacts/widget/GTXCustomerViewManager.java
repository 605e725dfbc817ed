/*
 * Builds the customers tab in code with the same layout as the colleagues manager and mounts it in
 * the given container: a tappable search label above a frame holding the list, a centred letter
 * popup and the SideBar. Letter touches jump the list through the adapter's SectionIndexer
 * positions, and message 0 on the handler redraws it; both do nothing until setAdapter has stored
 * an adapter.
 */
package com.renrirex.commerceonline.address.contacts.widget;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.renrirex.commerceonline.address.contacts.dataMgr.ContactsDataMgr;
import com.renrirex.commerceonline.address.customer.bean.Customer;

import java.util.List;

/**
 * The customers tab of the address book, built into its container view: a search box on top, the
 * list sorted by pinyin initial and the A-Z SideBar that scrolls it. The owner sets the sorted
 * list and its adapter, and sends handler message 0 to redraw the list.
 */
public class GTXCustomerViewManager {

	public interface OnSearchBoxOnClickListener {
		void onClick(View v);
	}

	private final Activity context;
	private final ContactsDataMgr dataMgr;
	private final SortListView sortListView;
	private final SideBar sideBar;
	private final TextView searchBox;
	private List<Customer> dataList;
	private BaseAdapter adapter;
	private OnSearchBoxOnClickListener onSearchBoxClickListener;

	/**
	 * Bound to the looper of the constructing thread because it uses the no-argument constructor;
	 * send message 0 after changing the customer data so the adapter redraws.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0 && adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	};

	public GTXCustomerViewManager(Activity context, View container, ContactsDataMgr dataMgr) {
		this.context = context;
		this.dataMgr = dataMgr;
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		searchBox = new TextView(context);
		searchBox.setText("搜索客户");
		searchBox.setTextColor(Color.GRAY);
		searchBox.setGravity(Gravity.CENTER);
		searchBox.setBackgroundColor(Color.parseColor("#EEEEEE"));
		// Padding is 10 dp; density turns dp into pixels, so 10 dp is 30 px at density 3.
		int pad = (int) (10 * density);
		searchBox.setPadding(pad, pad, pad, pad);
		searchBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onSearchBoxClickListener != null) {
					onSearchBoxClickListener.onClick(v);
				}
			}
		});
		root.addView(searchBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		FrameLayout listFrame = new FrameLayout(context);
		sortListView = new SortListView(context);
		listFrame.addView(sortListView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		TextView dialog = new TextView(context);
		dialog.setTextSize(36);
		dialog.setTextColor(Color.WHITE);
		dialog.setGravity(Gravity.CENTER);
		dialog.setBackgroundColor(Color.parseColor("#99000000"));
		// Stays hidden until the SideBar shows it during a touch, and the SideBar hides it again
		// on release.
		dialog.setVisibility(View.INVISIBLE);
		int dialogSize = (int) (80 * density);
		listFrame.addView(dialog, new FrameLayout.LayoutParams(dialogSize, dialogSize, Gravity.CENTER));
		sideBar = new SideBar(context);
		sideBar.setTextView(dialog);
		listFrame.addView(sideBar, new FrameLayout.LayoutParams((int) (24 * density),
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		// Zero height with weight 1 gives the frame every pixel left under the search label.
		root.addView(listFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				if (adapter instanceof SectionIndexer) {
					// Section numbers here are char values of the letter, 65 for "A"; a position
					// of -1 leaves the list where it is.
					int position = ((SectionIndexer) adapter).getPositionForSection(s.charAt(0));
					if (position != -1) {
						sortListView.setSelection(position);
					}
				}
			}
		});

		if (container instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) container;
			group.removeAllViews();
			group.addView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void setOnSearchBoxClickListener(OnSearchBoxOnClickListener listener) {
		this.onSearchBoxClickListener = listener;
	}

	public void setColleaguesDataList(List<Customer> list) {
		// Only the reference is kept: the list is not copied and nothing is redrawn here.
		this.dataList = list;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
		// The list, the handler and the letter lookup must all see the same adapter, so it is
		// stored and set on the list in one step.
		sortListView.setAdapter(adapter);
	}

	public ListView getSortListView() {
		return sortListView;
	}
}
