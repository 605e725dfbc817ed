package com.renrirex.commerceonline.interfaces;

/**
 * Told while the user drags a list (e.g. to close the soft keyboard).
 */
public interface OnTouchingListener {
	void touching();
}
