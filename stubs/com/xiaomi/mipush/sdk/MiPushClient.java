// Stand-in for the Xiaomi MiPush client (vendor push SDK, not served): registering and the
// switches do nothing; there is no MiPush service here.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public final class MiPushClient {

    private MiPushClient() {
    }

    public static void registerPush(Context context, String appId, String appKey) {
    }

    public static void unregisterPush(Context context) {
    }

    public static void clearNotification(Context context) {
    }

    public static void enablePush(Context context) {
    }

    public static void disablePush(Context context) {
    }
}
