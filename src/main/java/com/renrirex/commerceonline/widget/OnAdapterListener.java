package com.renrirex.commerceonline.widget;

/**
 * Lets an adapter hand an event of one of its rows (e.g. a button in the row) to its owner.
 */
public interface OnAdapterListener {
	void onAdapterEvent(Object params);
}
