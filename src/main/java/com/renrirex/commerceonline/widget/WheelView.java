/*
 * Draws a picker wheel directly on a canvas, with no child views. The current item sits between
 * two lines, and neighbouring items sit above and below it. Touch drags collect a pixel offset.
 * Each full item height of offset moves the current item by one through moveBy and setCurrentItem,
 * which notify the listeners. On release, a remaining offset of more than half an item moves one
 * more step and the offset is cleared. In cyclic mode indices wrap around the adapter's count;
 * otherwise they are clamped or rejected.
 */
package com.renrirex.commerceonline.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical picker wheel: shows visibleItems rows of its adapter with the current item in the
 * middle; dragging up or down moves the current item one row per row height dragged.
 */
public class WheelView extends View {

	/** Text size of the items in pixels; screens set it for their display. */
	public static int TEXT_SIZE = 24;

	private static final int DEF_VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private int visibleItems = DEF_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private Layout.Alignment textAlign = Layout.Alignment.ALIGN_CENTER;
	/**
	 * Listeners are called in the order they were added, once for each step of a drag.
	 */
	private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private float lastTouchY;
	/**
	 * The drag distance in pixels not yet turned into item steps; it shifts every drawn row and is
	 * zero whenever no drag is in progress.
	 */
	private float scrollOffset;

	public WheelView(Context context) {
		super(context);
		init();
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		itemPaint.setColor(Color.GRAY);
		valuePaint.setColor(Color.BLACK);
		valuePaint.setFakeBoldText(true);
		linePaint.setColor(Color.LTGRAY);
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// Replacing the adapter pulls an out-of-range current item back to the new last item, or
		// to 0 when the new adapter is empty.
		if (adapter != null && currentItem >= adapter.getItemsCount()) {
			currentItem = Math.max(0, adapter.getItemsCount() - 1);
		}
		requestLayout();
		invalidate();
	}

	public int getVisibleItems() {
		return visibleItems;
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public boolean isCyclic() {
		return isCyclic;
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void setTextAlign(Layout.Alignment align) {
		textAlign = align;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void removeChangingListener(OnWheelChangedListener listener) {
		changingListeners.remove(listener);
	}

	protected void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : changingListeners) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (isCyclic) {
				// Wrapping with count 5: index -1 becomes 4, and index 7 becomes 2. Without cyclic
				// mode, out-of-range indices are ignored.
				index = ((index % count) + count) % count;
			} else {
				return;
			}
		}
		// Setting the same index again neither notifies listeners nor redraws.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			notifyChangingListeners(old, currentItem);
			invalidate();
		}
	}

	private int getItemHeight() {
		// Item height is 1.8 times the text size, truncated: with 24 px text it is 43 px.
		return (int) (TEXT_SIZE * 1.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			// An unknown maximum length of -1 is raised to 1. With no adapter the width assumes 4
			// characters, so a 6-character maximum and 24 px text give 144 px plus padding.
			int len = adapter == null ? 4 : Math.max(adapter.getMaximumLength(), 1);
			width = len * TEXT_SIZE + getPaddingLeft() + getPaddingRight();
		}
		// Five visible items of 43 px ask for 215 px plus padding. AT_MOST caps this, and EXACTLY
		// replaces it.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}

	private String itemAt(int index) {
		int count = adapter.getItemsCount();
		// Without cyclic mode, indices outside the range reach the adapter unchanged; onDraw skips
		// a null result.
		if (isCyclic && count > 0) {
			index = ((index % count) + count) % count;
		}
		return adapter.getItem(index);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null) {
			return;
		}
		itemPaint.setTextSize(TEXT_SIZE);
		valuePaint.setTextSize(TEXT_SIZE);
		int itemHeight = getItemHeight();
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// For 5 visible items, half is 3, so rows -3 to 3 are drawn. The extra row on each side
		// covers items sliding in during a drag.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = itemAt(currentItem + i);
			if (text == null) {
				continue;
			}
			Paint paint = i == 0 ? valuePaint : itemPaint;
			float textWidth = paint.measureText(text);
			float x;
			if (textAlign == Layout.Alignment.ALIGN_NORMAL) {
				x = getPaddingLeft();
			} else if (textAlign == Layout.Alignment.ALIGN_OPPOSITE) {
				x = getWidth() - getPaddingRight() - textWidth;
			} else {
				x = (getWidth() - textWidth) / 2f;
			}
			// Adding a third of the text size to the row center places the text baseline so the
			// glyphs sit roughly centered in their row.
			float y = centerY + i * itemHeight + scrollOffset + TEXT_SIZE / 3f;
			canvas.drawText(text, x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null) {
			return true;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			scrollOffset = 0;
			// The parent is kept from intercepting the gesture, so a scrolling container around
			// the wheel does not take the drag away.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			int itemHeight = getItemHeight();
			// Example with 43 px items: dragging down by 100 px makes two moveBy(-1) steps and
			// leaves 14 px. Dragging down therefore shows earlier items.
			while (scrollOffset >= itemHeight) {
				scrollOffset -= itemHeight;
				moveBy(-1);
			}
			while (scrollOffset <= -itemHeight) {
				scrollOffset += itemHeight;
				moveBy(1);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, a remaining offset of more than 21.5 px (half of 43) counts as one more
			// step in the drag's direction.
			if (Math.abs(scrollOffset) > getItemHeight() / 2f) {
				moveBy(scrollOffset > 0 ? -1 : 1);
			}
			scrollOffset = 0;
			invalidate();
			break;
		}
		return true;
	}

	private void moveBy(int delta) {
		int count = adapter.getItemsCount();
		int target = currentItem + delta;
		if (!isCyclic) {
			// Without cyclic mode, the target is clamped to the ends. At an end the target equals
			// the current item, so setCurrentItem does nothing. With zero items setCurrentItem
			// returns early.
			target = Math.max(0, Math.min(count - 1, target));
		}
		setCurrentItem(target);
	}
}
