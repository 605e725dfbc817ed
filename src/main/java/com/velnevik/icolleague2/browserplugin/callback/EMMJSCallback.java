/*
 * Lets native code handle a JavaScript method call made from a web page.
 */
package com.velnevik.icolleague2.browserplugin.callback;

import com.velnevik.icolleague2.browserplugin.entity.EMMJSMethod;

/**
 * H5和Native交互的方法
 */
public interface EMMJSCallback {

	void handleJS(EMMJSMethod jsMethod);

}
