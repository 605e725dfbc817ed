// Stand-in for the Huawei HMS Agent log hook (vendor push kit, not served): keeps the callback.
package com.huawei.android.hms.agent.common;

public final class HMSAgentLog {

    private static IHMSAgentLogCallback callback;

    private HMSAgentLog() {
    }

    public static void setHMSAgentLogCallback(IHMSAgentLogCallback logCallback) {
        callback = logCallback;
    }

    public interface IHMSAgentLogCallback {
        void logD(String tag, String msg);

        void logV(String tag, String msg);

        void logI(String tag, String msg);

        void logW(String tag, String msg);

        void logE(String tag, String msg);
    }
}
