/*
 * Stand-in for the SmartICE TCP client (vendor TCP RPC middleware with its own wire protocol, not available): a
 * plain client that never reaches a server. connect() and heartbeat_connect() report failure (-1) and call()
 * returns null with reason -1, which is what the SDK's MDM client gets when its server can't be reached.
 */
package com.seldarex.smartice;

public class SITcpClient {

    public static class UserParam {
        public String mstr_app_id;
        public String mstr_server_ip;
        public int mi_server_port;
        public boolean mb_use_internal_heartbeat;
    }

    public static final int ERR_NOT_CONNECTED = -1;

    public UserParam m_user_param = new UserParam();
    private SITCCallback callback;

    public void set_callback(SITCCallback callback) {
        this.callback = callback;
    }

    /** 0 when connected; this stand-in has no server to reach. */
    public int connect() {
        return ERR_NOT_CONNECTED;
    }

    public int heartbeat_connect() {
        return ERR_NOT_CONNECTED;
    }

    /** The server's answer, or null (reason set) when there is none. */
    public SIMsg1 call(SIMsg1 msg, int timeoutMs, IntegerHolder reason) {
        if (reason != null) {
            reason.value = ERR_NOT_CONNECTED;
        }
        return null;
    }
}
