/*
 * Stand-in for the SmartICE client SDK's server-push callback (vendor TCP RPC middleware, not available): the
 * SDK user overrides call() to answer messages the server pushes.
 */
package com.seldarex.smartice;

public class SITCCallback {

    public SITCCallback() {
    }

    public SIMsg1 call(SIMsg1 msg, IntegerHolder holder) {
        return msg;
    }
}
