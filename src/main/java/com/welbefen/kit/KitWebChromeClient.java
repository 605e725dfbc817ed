package com.welbefen.kit;

import android.webkit.WebChromeClient;

/** The web view client of the third-party compose screen (default behaviour; JS dialogs shown). */
public class KitWebChromeClient extends WebChromeClient {
}
