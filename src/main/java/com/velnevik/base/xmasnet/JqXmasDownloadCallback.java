/*
 * Receives the written file after a successful download that is not auto-opened.
 */
package com.velnevik.base.xmasnet;

import java.io.File;

public interface JqXmasDownloadCallback {

	void onDownloadCompleted(File file);
}
