/*
 * A list-row container that lays a full-width first child out with a second child just past its
 * right edge, and reveals the second child by scrolling sideways as the user drags.
 * dispatchTouchEvent moves the content during a drag, keeping scrollX between 0 and the second
 * child's width. On release it starts a Scroller animation, and computeScroll advances that
 * animation frame by frame. A broadcast receiver lets other rows close this one through slideBack.
 * The static isSlided is shared by every instance, while slided belongs to this row alone.
 */
package com.renrirex.commerceonline.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

public class SlideDeleteView2 extends ViewGroup {

	private int touchSlop;
	private int lastX;
	private int lastY;
	public static boolean isIntercept = false;
	private int firstChildWidth;
	private int secondChildWidth;
	/**
	 * The second child is measured at one fifth of the row width, e.g. 1080 / 5 = 216 px.
	 */
	private static final int SLIDE_WIDTH = 5;
	private Scroller scroller;
	private int endScrollX = getScrollX();
	/**
	 * The row height is screenHeight / ITEM_HEIGHT, e.g. 1920 / 12 = 160 px.
	 */
	private static final int ITEM_HEIGHT = 12;
	/**
	 * This flag is static, so all instances share it.
	 */
	public static boolean isSlided = false;
	private boolean slided = false;
	private IntentFilter intentFilter;
	private boolean receiverRegistered = false;
	private VelocityTracker tracker;
	private int screenHeight;
	private PerformClickListener performCLickListener;
	public int position = -1;

	public void setPerformCLickListener(PerformClickListener performCLickListener) {
		this.performCLickListener = performCLickListener;
	}

	public SlideDeleteView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		Display defaultDisplay = wm.getDefaultDisplay();
		defaultDisplay.getMetrics(metric);
		screenHeight = metric.heightPixels;

		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		intentFilter = new IntentFilter();
		intentFilter.addAction("upOrDown");
		intentFilter.addAction("isChildViewCliked");
		// Registering here means the receiver works before the view is attached. The
		// receiverRegistered flag keeps onAttachedToWindow from registering it a second time.
		context.registerReceiver(receiver, intentFilter);
		receiverRegistered = true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			getContext().registerReceiver(receiver, intentFilter);
			receiverRegistered = true;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			getContext().unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	public SlideDeleteView2(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlideDeleteView2(Context context) {
		this(context, null);
	}
	
	public void setPositionInListView(int position){
		this.position = position;
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("收到广播:"+SlideDeleteView2.this.toString());
			if (intent.getAction().equals("upOrDown")) {
				// If the "position" extra is absent it counts as 0. The row at position 0 then
				// treats the broadcast as its own, and every other row slides back.
				if(intent.getIntExtra("position", 0) != position){
					slideBack();		
				}
			}
		}
	};

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (i == 0) {
				v.layout(l, t, r, b);
				firstChildWidth = v.getMeasuredWidth();
			} else {
				secondChildWidth = v.getMeasuredWidth();
				// The second child starts at x = firstChildWidth, so it only comes into view once
				// scrollX reaches secondChildWidth.
				v.layout(firstChildWidth, t, firstChildWidth + secondChildWidth,
						b);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		int size = MeasureSpec.getSize(widthMeasureSpec);
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View v = getChildAt(i);
			if (i == 0) {
				measureChild(v,
						MeasureSpec.makeMeasureSpec(size,
								MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(screenHeight / ITEM_HEIGHT,
										MeasureSpec.EXACTLY));
				height = screenHeight / ITEM_HEIGHT;
			} else {
				measureChild(v,
						MeasureSpec.makeMeasureSpec(size/SLIDE_WIDTH,
								MeasureSpec.EXACTLY),
								MeasureSpec.makeMeasureSpec(screenHeight / ITEM_HEIGHT,
										MeasureSpec.EXACTLY));
			}

		}
		// The height ignores heightMeasureSpec. It stays 0 when there are no children.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

	}
	@Override
	public boolean onTouchEvent(MotionEvent data) {
		System.out.println("SlideDeleteView2:onTouchEvent");

		// Returning true consumes whatever events the children leave, so this view keeps receiving
		// MOVE and UP.
		return true;
	}

	private int startScrollX;
	int scrollDx;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The drag is handled here rather than in onTouchEvent, so every event is seen even when a
		// child consumes it.
		System.out.println("SlideDeleteView2:dispatchTouchEvent");

		int x = (int) ev.getX();
		int y = (int) ev.getY();

		obtainVelocityTracker(ev);
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startScrollX = getScrollX();
			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_MOVE:

			int offsetX = lastX - x;
			int currentScrollX = getScrollX();

			// Example: scrollX 50 and a finger move 80 px right gives offsetX -80. That is clamped
			// to -50, so the scroll lands at 0.
			if (offsetX < 0 && (currentScrollX + offsetX < 0)) {
				offsetX = -currentScrollX;
			}
			if (offsetX > 0) {

				// Example: scrollX 200, width 216 and offsetX 30 is clamped to 16, stopping fully
				// open.
				if (currentScrollX + offsetX > secondChildWidth) {
					offsetX = secondChildWidth - currentScrollX;
				}
			}
			scrollBy(offsetX, 0);

			lastX = x;
			lastY = y;
			break;

		case MotionEvent.ACTION_UP:

			endScrollX = getScrollX();
			// A positive scrollDx means the drag moved toward closed, a negative one toward open,
			// and 0 starts no animation.
			scrollDx = startScrollX - endScrollX;
			if (scrollDx > 0) {
				// Example: start 216, end 116, scrollDx 100 gives a delta of -116, which ends at
				// 0. computeScroll clamps any overshoot below 0.
				scroller.startScroll(getScrollX(), 0, -(secondChildWidth - scrollDx),
						0);
				isSlided = false;
				slided = false;
			}
			if (scrollDx < 0) {
				// Example with width 216: start 0, end 150, scrollDx -150 passes the half-width
				// test. The delta of 66 then finishes at 216. A drag ending at 80 instead animates
				// by -80, back to 0.
				if (endScrollX - startScrollX > secondChildWidth / 2) {

					scroller.startScroll(getScrollX(), 0, secondChildWidth + scrollDx,
							0);
					isSlided = true;
					slided = true;

				} else {
					scroller.startScroll(getScrollX(), 0, scrollDx, 0);
					isSlided = false;
					slided = false;
				}
			}
			postInvalidate();
			recycleVelocityTracker();
			break;

		case MotionEvent.ACTION_CANCEL:
			System.out.println("事件被取消");
			// A cancelled gesture animates back to the scroll position recorded at ACTION_DOWN.
			scroller.startScroll(getScrollX(), 0, startScrollX - getScrollX(), 0);
			postInvalidate();
			recycleVelocityTracker();
			break;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		System.out.println("SlideDeleteView2:onInterceptTouchEvent");
		return false;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
		// The scroll is kept within 0 to secondChildWidth, and the view is invalidated again while
		// the animation runs.
		if (scroller.computeScrollOffset()) {

			if (scroller.getCurrX() < 0) {
				scrollTo(0, 0);
			} else if (scroller.getCurrX() > secondChildWidth) {
				scrollTo(secondChildWidth, 0);

			} else {
				scrollTo(scroller.getCurrX(), 0);
			}
			postInvalidate();
		}
	}

	public double getVelocityX() {
		// tracker is only non-null from the first event until ACTION_UP or ACTION_CANCEL recycles
		// it.
		return tracker.getXVelocity();
	}

	public double getVelocityY() {
		return tracker.getYVelocity();
	}

	// 获得VelocityTracker类实例
	public void obtainVelocityTracker(MotionEvent event) {

		if (tracker == null) {
			tracker = VelocityTracker.obtain();
		}
		tracker.addMovement(event);

		// The velocity is recomputed on every event, in pixels per second.
		tracker.computeCurrentVelocity(1000);

	}

	// 回收VelocityTracker类实例
	public void recycleVelocityTracker() {
		if (tracker != null) {
			tracker.recycle();
			tracker = null;
		}
	}

	public void slideBack() {
		// Only acts when this row was left open. It animates by -secondChildWidth, which goes from
		// fully open to 0.
		if (slided) {
			slided = false;
			scroller.startScroll(getScrollX(), 0, -secondChildWidth,
					0);
			postInvalidate();
		}
	}

	public void foceBackSlide(){
		// Jumps closed without animation and leaves both slided flags unchanged.
		scrollTo(0, 0);
	}
	
	public boolean isSlided(){
		// Reads the shared flag, so it reflects whichever instance last released a drag.
		return SlideDeleteView2.isSlided;
	}
	
	public interface PerformClickListener{
		void performClick(int position);
	}
}
