/* Stand-in for the Baidu Mobile Stat analytics SDK (com.baidu.mobstat.StatService): the app
 * reports page starts/ends and switches; nothing is collected or sent. */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static final int EXCEPTION_LOG = 1;

    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }

    public static void setAppChannel(Context context, String channel, boolean withManifest) {
    }

    public static void setOn(Context context, int flags) {
    }

    public static void setDebugOn(boolean debug) {
    }
}
