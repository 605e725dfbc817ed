package com.renrirex.commerceonline.interfaces;

/**
 * Told when a nav-bar title or button of a web page asks to open another address.
 */
public interface OnChangeUrlListener {
	void titleChangeUrl(String url);

	void btnChangeUrl(String url);
}
