/*
 * Computes each label on demand as minValue plus index, formatted when a pattern is given; only
 * the bounds and the pattern are stored.
 */
package com.renrirex.commerceonline.widget;

/**
 * WheelAdapter over the numbers min..max, each shown with a String.format pattern (e.g. "%d月").
 */
public class NumericWheelAdapter implements WheelAdapter {

	private final int minValue;
	private final int maxValue;
	private final String format;

	public NumericWheelAdapter() {
		this(0, 9, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue) {
		this(minValue, maxValue, null);
	}

	public NumericWheelAdapter(int minValue, int maxValue, String format) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	@Override
	public String getItem(int index) {
		if (index >= 0 && index < getItemsCount()) {
			int value = minValue + index;
			return format != null ? String.format(format, value) : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Inclusive count: 1..12 gives 12 items, and a max below the min gives zero or less.
		return maxValue - minValue + 1;
	}

	@Override
	public int getMaximumLength() {
		// Compares only the first and last labels: 1..12 gives lengths 1 and 2, so the result is
		// 2.
		return Math.max(getItem(0).length(), getItem(getItemsCount() - 1).length());
	}
}
