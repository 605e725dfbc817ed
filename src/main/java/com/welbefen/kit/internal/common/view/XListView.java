/*
 * Extends ListView with pull-down refresh through an XListViewHeader and pull-up paging through an
 * XListViewFooter. onTouchEvent turns finger movement into header height or footer bottom margin.
 * On release it decides whether to start a refresh or a load, and a Scroller animates the header
 * or footer back, with computeScroll applying each step to the view chosen by scrollTarget. The
 * list registers itself as its own scroll listener to record totalItemCount and forwards events to
 * the listener given through setOnScrollListener. Callers end a cycle with stopRefresh or
 * stopLoadMore after XListViewListener reports onRefresh or onLoadMore.
 */
package com.welbefen.kit.internal.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.welbefen.kit.R;

/**
 * 功能描述：对Listvie进行了功能的拓展，支持下拉刷新和分页加载
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	// 滚动目标：footer
	private static final int SCROLL_FOOTER = 1;

	// 滚动目标：header
	private static final int SCROLL_HEADER = 0;

	/**
	 * Finger movement is divided by this, so a 90 px drag changes the header or footer by 50 px.
	 */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * A footer bottom margin above 50 px puts the footer in the ready state and starts a load on
	 * release.
	 */
	private static final int PULL_LOAD_THRESHOLD = 50;

	private static final int SCROLL_DURATION = 400;

	private int totalItemCount;

	private int headerHeight;

	private XListViewFooter footer;

	private XListViewHeader header;

	private RelativeLayout headerContent;

	private TextView headerTime;

	/**
	 * -1 means no touch is being tracked; it is reset on UP or any other unhandled action.
	 */
	private float lastTouchY = -1;

	private boolean loadingMore;

	private AbsListView.OnScrollListener userScrollListener;

	private boolean footerAdded;

	private Scroller scroller;

	private XListViewListener xListViewListener;

	private int scrollTarget;

	private boolean pullRefreshEnabled = true;

	private boolean pullLoadEnabled;

	private boolean refreshing = false;

	public XListView(Context context) {
		super(context);
		footerAdded = false;
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		footerAdded = false;
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		footerAdded = false;
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context,
				new DecelerateInterpolator());
		// Calls super because this class's own setOnScrollListener only stores the user's
		// listener.
		super.setOnScrollListener(this);
		header = new XListViewHeader(context);
		headerContent = (RelativeLayout) header
				.findViewById(R.id.xlistview_header_content);
		// An UNSPECIFIED measure gives a first height before layout; the global layout listener
		// replaces it with the laid-out height.
		headerContent.measure(MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED));
		headerHeight = headerContent.getMeasuredHeight();
		headerTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		addHeaderView(header);
		// The footer is created here but added to the list only in setAdapter.
		footer = new XListViewFooter(context);
		header.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						headerHeight = headerContent.getHeight();
						// Removed after the first callback, so the height is captured once.
						getViewTreeObserver().removeGlobalOnLayoutListener(
								this);
					}
				});
	}

	private void notifyXScroll() {
		if (userScrollListener instanceof OnXScrollListener) {
			OnXScrollListener listner = (OnXScrollListener) userScrollListener;
			listner.onXScroll(this);
		}
	}

	private void resetHeaderHeight() {
		int i = header.getVisiableHeight();
		// While refreshing, a header at or below its full height stays as it is; a taller one goes
		// back to headerHeight, otherwise to 0. E.g. visible 180, headerHeight 120, refreshing:
		// scroll by -60.
		if (refreshing && i <= headerHeight) {
			return;
		}
		int j = 0;
		if (refreshing && i > headerHeight) {
			j = headerHeight;
		}
		scrollTarget = SCROLL_HEADER;
		scroller.startScroll(0, i, 0, j - i, SCROLL_DURATION);
		invalidate();
	}

	private void resetFooterHeight() {
		int i = footer.getBottomMargin();
		// Animates the margin back to 0, and only when it is positive.
		if (i > 0) {
			scrollTarget = SCROLL_FOOTER;
			scroller.startScroll(0, i, 0, -i, SCROLL_DURATION);
			invalidate();
		}
	}

	private void updateFooterHeight(float f) {
		int i = footer.getBottomMargin() + (int) f;
		// The ready or normal state is updated only while paging is on and no load is running; the
		// margin changes in every case.
		if (pullLoadEnabled && !loadingMore) {
			if (i > PULL_LOAD_THRESHOLD) {
				footer.setState(XListViewFooter.STATE_READY);
			} else {
				footer.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		footer.setBottomMargin(i);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footer.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	public void startLoadMore() {
		// No guard here; the touch and footer-click paths check loadingMore first.
		loadingMore = true;
		footer.setState(XListViewFooter.STATE_LOADING);
		if (xListViewListener != null) {
			xListViewListener.onLoadMore();
		}
	}

	// 直接开始刷新 不回调刷新的监听
	public void startRefresh() {
		// Shows the header at full height if it is hidden; resetHeaderHeight then keeps it open
		// while refreshing, or hides it again when refresh is disabled.
		if (header.getVisiableHeight() == 0) {
			header.setVisiableHeight(headerHeight);
		}
		if (pullRefreshEnabled && !refreshing) {
			refreshing = true;
			header.setState(2);
		}
		resetHeaderHeight();
	}

	@Override
	public void computeScroll() {
		// Each frame applies the scroller's current value to the header or footer chosen by
		// scrollTarget and asks for another frame until the scroll ends.
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == SCROLL_HEADER)
				header.setVisiableHeight(scroller.getCurrY());
			else
				footer.setBottomMargin(scroller.getCurrY());
			postInvalidate();
			notifyXScroll();
		}
		super.computeScroll();
	}

	public void updateHeaderHeight(float f) {
		header.setVisiableHeight((int) f + header.getVisiableHeight());
		if (pullRefreshEnabled && !refreshing) {
			if (header.getVisiableHeight() > headerHeight)
				header.setState(1);
			else
				header.setState(0);
		}
		// Keeps the list pinned to its first row while the header grows.
		setSelection(0);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 记录item的总数
		this.totalItemCount = totalItemCount;
		// 转发给外部设置的滚动监听
		if (userScrollListener != null) {
			userScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (userScrollListener != null)
			userScrollListener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Starts tracking when the first event seen is not a DOWN.
		if (lastTouchY == -1) {
			lastTouchY = event.getRawY();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 滑动的距离
			final float deltaY = event.getRawY() - lastTouchY;
			// event.getRawY()是相对屏幕的左上角的值
			lastTouchY = event.getRawY();
			// 列表在顶部时下拉header
			if (getFirstVisiblePosition() == 0
					&& (header.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RATIO);
				notifyXScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footer.getBottomMargin() > 0 || deltaY < 0)
					&& footer.isHasMore()) {
				updateFooterHeight(-deltaY / OFFSET_RATIO);
			}
			break;
		case MotionEvent.ACTION_UP:
		// Any other action, such as CANCEL, ends the gesture the same way as UP.
		default:
			lastTouchY = -1;
			// 第一个可见 也就是是否有header
			if (getFirstVisiblePosition() == 0) {
				if (pullRefreshEnabled && header.getVisiableHeight() > headerHeight) {
					refreshing = true;
					header.setState(2);
					// 刷新监听
					if (xListViewListener != null)
						xListViewListener.onRefresh();
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				if (pullLoadEnabled && !loadingMore
						&& footer.getBottomMargin() > PULL_LOAD_THRESHOLD) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The superclass always gets the event, so normal list scrolling continues alongside the
		// pull handling.
		return super.onTouchEvent(event);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added only once, at the first setAdapter call.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(footer);
		}
		super.setAdapter(adapter);
	}

	public void setHasMore(boolean flag) {
		footer.setHasMore(flag);
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener scrollListener) {
		userScrollListener = scrollListener;
	}

	public void setPullLoadEnable(boolean isShow) {
		pullLoadEnabled = isShow;
		// Disabling collapses the footer to zero height and removes its click handler; enabling
		// restores wrap-content height and lets a tap start a load.
		if (!pullLoadEnabled) {
			footer.hide();
			footer.setOnClickListener(null);
		} else {
			loadingMore = false;
			footer.show();
			footer.setState(XListViewFooter.STATE_NORMAL);
			footer.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					if (!loadingMore)
						startLoadMore();
				}
			});
		}
	}

	public void setPullRefreshEnable(boolean isShow) {
		pullRefreshEnabled = isShow;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void setXListViewListener(XListViewListener xListViewListener) {
		this.xListViewListener = xListViewListener;
	}

	/**
	 * onXScroll is called during header drags and on every animation step of the scroller.
	 */
	public interface OnXScrollListener extends OnScrollListener {

		public abstract void onXScroll(View view);
	}

	public interface XListViewListener {
		public abstract void onLoadMore();

		public abstract void onRefresh();
	}
}
