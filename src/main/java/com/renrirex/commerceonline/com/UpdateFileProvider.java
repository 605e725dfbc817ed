package com.renrirex.commerceonline.com;

import android.support.v4.content.FileProvider;

/**
 * Hands the downloaded update package to the installer (AppUpdateManager, authority
 * "com.renrirex.baoxiaodi.fileprovider"). Its own class, because another FileProvider entry of the
 * manifest serves other files.
 */
public class UpdateFileProvider extends FileProvider {
}
