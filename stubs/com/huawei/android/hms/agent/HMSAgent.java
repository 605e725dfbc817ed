// Stand-in for the Huawei HMS Agent (vendor push kit, not served): there is no HMS push service
// here, so init does nothing and a token request is answered with a failure code.
package com.huawei.android.hms.agent;

import android.app.Application;
import android.content.Context;

import com.huawei.android.hms.agent.push.handler.GetTokenHandler;

public final class HMSAgent {

    /** Answer of a request that the missing push service cannot serve. */
    public static final int AGENT_NO_SERVICE = -1005;

    private HMSAgent() {
    }

    public static boolean init(Application application) {
        return false;
    }

    public static boolean init(Context context) {
        return false;
    }

    public static final class Push {
        private Push() {
        }

        public static void getToken(GetTokenHandler handler) {
            if (handler != null) {
                handler.onResult(AGENT_NO_SERVICE, null);
            }
        }

        public static void deleteToken(String token) {
        }

        public static void enableReceiveNotifyMsg(boolean enable) {
        }
    }
}
