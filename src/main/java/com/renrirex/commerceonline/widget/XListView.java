package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrirex.commerceonline.interfaces.OnTouchingListener;

/**
 * ListView that loads more rows on demand: with load-more enabled, its footer row ("查看更多")
 * calls IXListViewListener.onLoadMore() when tapped or when the list is scrolled to its end.
 * The owner ends a load with stopLoadMore(), or with finishLoadMore() once nothing is left.
 * It has no header row, so item positions index the adapter's data directly.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HINT_NORMAL = "查看更多";
	private static final String HINT_LOADING = "加载中...";
	private static final String HINT_FINISHED = "已加载全部";

	/** The footer row; callers may style it. */
	public LinearLayout mFooterView;
	private TextView mFooterHint;
	private ProgressBar mFooterProgress;
	private boolean mIsFooterReady = false;
	private boolean mEnablePullLoad = false;
	private boolean mPullLoading = false;
	private boolean mLimitScroll = false;
	private String mRefreshTime;

	private IXListViewListener mListViewListener;
	private OnScrollListener mScrollListener;
	private OnTouchingListener mTouchingListener;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.HORIZONTAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setMinimumHeight((int) (44 * density));
		mFooterProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		mFooterProgress.setVisibility(GONE);
		mFooterView.addView(mFooterProgress);
		mFooterHint = new TextView(context);
		mFooterHint.setTextColor(Color.DKGRAY);
		mFooterHint.setPadding((int) (8 * density), 0, 0, 0);
		mFooterHint.setText(HINT_NORMAL);
		mFooterView.addView(mFooterHint);
		mFooterView.setVisibility(GONE);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		super.setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/** Sets the adapter and shows or hides the load-more footer. */
	public void setAdapter(ListAdapter adapter, boolean pullLoadEnable) {
		setAdapter(adapter);
		setPullLoadEnable(pullLoadEnable);
	}

	/** Shows or hides the load-more footer. */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterProgress.setVisibility(GONE);
			mFooterHint.setText(HINT_NORMAL);
			mFooterView.setVisibility(VISIBLE);
		} else {
			mFooterView.setVisibility(GONE);
		}
	}

	public void setPullRefreshEnable(boolean enable) {
	}

	/** Ends a refresh. */
	public void stopRefresh() {
	}

	/** Ends a load: the footer shows its normal hint again. */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterProgress.setVisibility(GONE);
			if (mEnablePullLoad) {
				mFooterHint.setText(HINT_NORMAL);
			}
		}
	}

	/** Ends loading for good: nothing more is left to load. */
	public void finishLoadMore() {
		mPullLoading = false;
		mEnablePullLoad = false;
		mFooterProgress.setVisibility(GONE);
		mFooterHint.setText(HINT_FINISHED);
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
	}

	public String getRefreshTime() {
		return mRefreshTime;
	}

	/** With limitScroll true the list does not scroll by itself (its parent scrolls it). */
	public void limitScroll(boolean isLimitScroll) {
		mLimitScroll = isLimitScroll;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mLimitScroll) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setOnTouchingListener(OnTouchingListener listener) {
		mTouchingListener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && mTouchingListener != null) {
			mTouchingListener.touching();
		}
		return super.dispatchTouchEvent(ev);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterProgress.setVisibility(VISIBLE);
		mFooterHint.setText(HINT_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& getLastVisiblePosition() == getCount() - 1 && getFirstVisiblePosition() > 0) {
			startLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}
}
