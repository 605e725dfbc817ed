/*
 * Footer for XListView that shows a hint text or a progress view, depending on one of three
 * states, and exposes the bottom margin of its content as the pull distance. XListView grows that
 * margin while the user drags up and animates it back to zero. hide and show switch the content
 * height between 0 and wrap-content. hasMore is true by default; when false, the hint text is
 * blank.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbefen.kit.R;

/**
 * 功能描述：XListView的底部布局，处于普通、准备加载、加载中三种状态，状态变化时 展示的内容不同
 */
public class XListViewFooter extends LinearLayout {

	/**
	 * State values passed to setState; any value other than READY or LOADING is handled like
	 * NORMAL.
	 */
	public static final int STATE_LOADING = 2;
	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	private boolean hasMore;
	private Context mContext;
	private View contentView;
	private TextView hintView;
	private View progressBar;

	public XListViewFooter(Context context) {
		super(context);
		this.hasMore = true;
		init(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.hasMore = true;
		init(context);
	}

	private void init(Context context) {
		this.mContext = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.mx_xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		contentView = moreView.findViewById(R.id.xlistview_footer_content);
		progressBar = moreView.findViewById(R.id.xlistview_footer_progressbar);
		hintView = (TextView) moreView
				.findViewById(R.id.xlistview_footer_hint_textview);
	}

	/**
	 * XListView reads this as the current pull-up distance.
	 */
	public int getBottomMargin() {

		return ((android.widget.LinearLayout.LayoutParams) contentView
				.getLayoutParams()).bottomMargin;
	}

	public void showHintView() {
		hintView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
	}

	public void showProgressView() {
		hintView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void hide() {
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// A height of 0 collapses the content.
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	public void setBottomMargin(int height) {
		// Negative values are ignored, so the margin never drops below 0.
		if (height < 0)
			return;
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.bottomMargin = height;
		contentView.setLayoutParams(lp);
	}

	public void setHasMore(boolean flag) {
		hasMore = flag;
	}

	public void setState(int state) {
		// Both views are hidden first, so each state shows exactly one of them.
		hintView.setVisibility(View.INVISIBLE);
		progressBar.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			hintView.setVisibility(View.VISIBLE);
			if (hasMore)
				hintView.setText(R.string.mx_xlistview_footer_hint_ready);
			else {
				hintView.setText("");
			}
		} else if (state == STATE_LOADING) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			hintView.setVisibility(View.VISIBLE);
			if (hasMore)
				hintView.setText(R.string.mx_xlistview_footer_hint_normal);
			else {
				hintView.setText("");
			}
		}
	}

	public void show() {
		android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams) contentView
				.getLayoutParams();
		// -2 is LayoutParams.WRAP_CONTENT and restores the height that hide set to 0.
		lp.height = -2;
		contentView.setLayoutParams(lp);
	}
}
