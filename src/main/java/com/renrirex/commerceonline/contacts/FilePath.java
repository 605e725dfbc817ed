/*
 * Fixed paths under the external storage root's zsmj/contacts/ directory, computed once when the
 * class loads. Every constant ends in a slash except ZIPFILEPATH, which names a file inside
 * download/.
 */
package com.renrirex.commerceonline.contacts;

import android.os.Environment;

/**
 * 文件路径上下文
 */
public class FilePath {
	public static final String ROOT= Environment.getExternalStorageDirectory().getPath()+"/zsmj/contacts/";
	public static final String ZIPFILEPATH =ROOT+"download/contacts.zip";
	public static final String DATA=ROOT+"data/";
	public static final String DOWAN =ROOT+"download/";
	public static final String CACHE =ROOT+"cache/images/";
	public static final String IMAGES =ROOT+"images/";
}
