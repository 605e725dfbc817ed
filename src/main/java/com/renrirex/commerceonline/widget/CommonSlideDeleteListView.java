/*
 * A ListView that records where each press lands, broadcasts the pressed row, and turns short taps
 * into OnSlideItemClickListener calls unless SlideDeleteView2.isSlided says a row is slid open.
 * dispatchTouchEvent sees every event first: it feeds a shared VelocityTracker, keeps the latest
 * event in mEvent, and on ACTION_DOWN fixes position and the press time that ACTION_UP compares
 * against. onInterceptTouchEvent replays mEvent into onTouchEvent but always returns false, so
 * rows keep receiving their touches. Setting an adapter clears isSlided.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 自定义的ListView
 * 
 */
public class CommonSlideDeleteListView extends ListView {
	OnSlideItemClickListener onItemClickListener;
	/**
	 * Longest gap in milliseconds between ACTION_DOWN and ACTION_UP that still counts as a tap.
	 */
	private final int CLICKEVENTTIME = 100;
	private Context context;
	private VelocityTracker tracker;
	private int lastX;// 上次按下的point
	private int lastY;// 上次按下的point
	private int xDown;// down动作的时候坐标
	private int yDown;// down动作的时候坐标
	private int touchSlop;// ScrollView滚动的时候的临界值
	MotionEvent mEvent;
	/**
	 * Row under the last ACTION_DOWN, from pointToPosition; it is ListView.INVALID_POSITION when
	 * the press misses every row.
	 */
	int position = 0;
	OnDeleteItemClickListener onDeleteItemClickListener;

	/**
	 * Low 32 bits of the press time; ACTION_UP truncates its time the same way, so the int
	 * subtraction still gives the true gap for short presses.
	 */
	private int pressedTime;

	public CommonSlideDeleteListView(Context context, AttributeSet attrs,
									 int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		ViewConfiguration conf = ViewConfiguration.get(context);
		touchSlop = conf.getTouchSlop(); // 系统常量
	}

	public CommonSlideDeleteListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);

	}

	public CommonSlideDeleteListView(Context context) {
		this(context, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		System.out.println("MySlideDeleteListView:dispatchTouchEvent");
		obtainVelocityTracker(ev);
		// 控制检测值
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		// 给全局变量赋值，方便RowView那边使用
		mEvent = ev;
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = (int) ev.getX();
				yDown = (int) ev.getY();
				position = pointToPosition(xDown, yDown);
				// Every press sends a broadcast with action upOrDown and the pressed row in the
				// position extra, before the list itself handles the event.
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.setAction("upOrDown");
				context.sendBroadcast(intent);
				// 记录按下时间
				pressedTime = (int) System.currentTimeMillis();
				break;
			case MotionEvent.ACTION_MOVE:
				System.out.println("MySlideDeleteListView:dispatchTouchEvent>>MotionEvent.ACTION_MOVE");

				break;
			case MotionEvent.ACTION_UP:
				int time = (int) System.currentTimeMillis();
				// 当滑动的时候不执行点击,且按下时间小于一定的值
				if (time - pressedTime < CLICKEVENTTIME) {
					// Example: a press at 5000 ms released at 5080 ms gives 80 < 100 and counts as
					// a tap; released at 5150 ms it falls through with no item click.
					// onItemClickListener must be set before the first tap, because it is called
					// directly.
					if (!SlideDeleteView2.isSlided) {
						System.out.println("点击事件产生");
						onItemClickListener.onItemClick(position);
					}
					return super.dispatchTouchEvent(ev);
				}
				break;
			default:
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		System.out.println("MySlideDeleteListView:onTouchEvent");
		obtainVelocityTracker(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				System.out.println("MySlideDeleteListView:onTouchEvent>>MotionEvent.ACTION_DOWN");
				break;
			case MotionEvent.ACTION_MOVE:
				System.out.println("MySlideDeleteListView:onTouchEvent>>MotionEvent.ACTION_MOVE");

				break;
		}
		return super.onTouchEvent(ev);
	}

	public boolean onInterceptTouchEvent(MotionEvent e) {
		System.out.println("MySlideDeleteListView:onInterceptTouchEvent");
		// Replays the latest event stored by dispatchTouchEvent, which also adds it to the
		// velocity tracker again; returning false leaves every gesture with the children.
		onTouchEvent(mEvent);
		return false;
	}

	/**
	 * Both getters read the velocity computed at the last added event, in pixels per second
	 * because of the 1000 unit; tracker is null before the first touch and after
	 * recycleVelocityTracker, so call them only in between.
	 */
	public double getVelocityX() {
		return tracker.getXVelocity();
	}

	public double getVelocityY() {
		return tracker.getYVelocity();
	}

	/**
	 * Creates the tracker on first use, then adds each event and recomputes, so the getters always
	 * reflect the newest event.
	 */
	public void obtainVelocityTracker(MotionEvent event) {
		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);
		// 这个方法在从MotionEvents获取速度信息之前一定要调用，否则速度信息不能使用
		tracker.computeCurrentVelocity(1000);
	}

	/**
	 * After recycling, the next touch builds a fresh tracker, so earlier movement no longer counts
	 * toward velocity.
	 */
	public void recycleVelocityTracker() {
		if (tracker != null) {
			tracker.recycle();
			tracker = null;
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// A new adapter starts with no row marked as slid open, so taps produce item clicks again.
		SlideDeleteView2.isSlided = false;
	}

	/**
	 * 删除功能的监听处理
	 * 
	 */
	public interface OnDeleteItemClickListener {
		void onClick(int position);
	}

	/**
	 * 点击事件处理
	 * 
	 * 
	 */
	public interface OnSlideItemClickListener {
		void onItemClick(int position);
	}

	public void setOnDeleteItemClickListener(
			OnDeleteItemClickListener onDeleteItemClickListener) {
		this.onDeleteItemClickListener = onDeleteItemClickListener;
	}

	public OnDeleteItemClickListener getOnDeleteItemClickListener() {
		return onDeleteItemClickListener;
	}

	public void setOnSlideItemClickListener(
			OnSlideItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
