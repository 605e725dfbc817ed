/*
 * Touch events and scroll callbacks share state: onScroll records the first visible position, and
 * onTouchEvent only tracks a pull when that position is 0. The header is hidden by a negative top
 * padding equal to its measured height, and pulling shrinks that padding. changeState moves
 * between DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING, setting the text, spinner and
 * padding for each. Every touch event is still passed on to ListView, so normal scrolling keeps
 * working.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh ListView. Its first row is the refresh header, so item positions start at 1.
 * Pulling the list down from its top past the header height and releasing calls
 * OnRefreshListener.onRefresh(); the owner calls onRefreshComplete() when the data is back.
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;
	/** The pull distance is divided by this, so the header follows the finger more slowly. */
	private static final int RATIO = 2;

	private LinearLayout headView;
	private TextView tipsTextview;
	private ProgressBar progressBar;
	private int headContentHeight;
	private int state = DONE;
	/**
	 * True while a pull is tracked from startY; cleared on up or cancel.
	 */
	private boolean isRecored;
	private int startY;
	/**
	 * Latest first visible position from onScroll; 0 means the header row is at the top.
	 */
	private int firstItemIndex;
	private OnRefreshListener refreshListener;
	private OnScrollListener outerScrollListener;

	public MyListView(Context context) {
		super(context);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		headView = new LinearLayout(context);
		headView.setOrientation(LinearLayout.HORIZONTAL);
		headView.setGravity(Gravity.CENTER);
		int pad = (int) (12 * density);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(GONE);
		headView.addView(progressBar);
		tipsTextview = new TextView(context);
		tipsTextview.setTextColor(Color.DKGRAY);
		tipsTextview.setPadding(pad, 0, 0, 0);
		tipsTextview.setText("下拉刷新");
		headView.addView(tipsTextview);
		headView.setMinimumHeight((int) (50 * density));
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headContentHeight = headView.getMeasuredHeight();
		// A negative top padding of the full height hides the header above the list.
		headView.setPadding(0, -headContentHeight, 0, 0);
		// Not selectable, so taps on the header do not count as item clicks.
		addHeaderView(headView, null, false);
		// The list listens to itself, and setOnScrollListener is overridden to keep an outside
		// listener as a second target, so this one is never replaced.
		super.setOnScrollListener(this);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		outerScrollListener = l;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstItemIndex = firstVisibleItem;
		if (outerScrollListener != null) {
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (outerScrollListener != null) {
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (firstItemIndex == 0 && !isRecored) {
				isRecored = true;
				startY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int tempY = (int) event.getY();
			// A drag that began below the top starts being tracked once the list reaches position
			// 0.
			if (!isRecored && firstItemIndex == 0) {
				isRecored = true;
				startY = tempY;
			}
			// No pull is tracked while refreshing, so the header stays in place until
			// onRefreshComplete.
			if (state != REFRESHING && isRecored) {
				// Halved distance: a 240 px finger move gives 120; with a 100 px header that is
				// RELEASE_TO_REFRESH with top padding 20.
				int pulled = (tempY - startY) / RATIO;
				if (pulled > 0) {
					changeState(pulled >= headContentHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
					headView.setPadding(0, pulled - headContentHeight, 0, 0);
				} else if (state != DONE) {
					changeState(DONE);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Only a release past the header height refreshes; a shorter pull snaps back.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				changeState(DONE);
			}
			isRecored = false;
			break;
		}
		return super.onTouchEvent(event);
	}

	private void changeState(int newState) {
		state = newState;
		switch (state) {
		case PULL_TO_REFRESH:
			progressBar.setVisibility(GONE);
			tipsTextview.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			progressBar.setVisibility(GONE);
			tipsTextview.setText("松开刷新");
			break;
		case REFRESHING:
			// Zero padding shows the whole header while refreshing.
			headView.setPadding(0, 0, 0, 0);
			progressBar.setVisibility(VISIBLE);
			tipsTextview.setText("正在刷新...");
			break;
		default:
			headView.setPadding(0, -headContentHeight, 0, 0);
			progressBar.setVisibility(GONE);
			tipsTextview.setText("下拉刷新");
			break;
		}
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/** Hides the header again after a refresh. */
	public void onRefreshComplete() {
		changeState(DONE);
	}

	/** Shows the header in its refreshing state and calls the listener, as a release would. */
	public void onRefresh() {
		changeState(REFRESHING);
		if (refreshListener != null) {
			refreshListener.onRefresh();
		}
	}
}
