/*
 * Shows the array's elements on a wheel as their String.valueOf text; an index outside the array
 * gives null, and the longest text sets getMaximumLength.
 */
package com.renrirex.commerceonline.widget;

/**
 * WheelAdapter over an array.
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

	private final T[] items;

	public ArrayWheelAdapter(T[] items) {
		this.items = items;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < items.length) {
			return String.valueOf(items[index]);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

	@Override
	public int getMaximumLength() {
		int max = 0;
		for (T item : items) {
			// A null element counts as the four-letter text "null".
			max = Math.max(max, String.valueOf(item).length());
		}
		return max;
	}
}
