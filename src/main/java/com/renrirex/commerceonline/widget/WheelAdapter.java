package com.renrirex.commerceonline.widget;

/**
 * Items of a WheelView.
 */
public interface WheelAdapter {

	int getItemsCount();

	String getItem(int index);

	/** Longest item text, in characters (-1 if unknown). */
	int getMaximumLength();
}
