/*
 * Stand-in for the SmartICE client SDK's int out-parameter (vendor TCP RPC middleware, not available).
 */
package com.seldarex.smartice;

public class IntegerHolder {
    public int value;

    public IntegerHolder(int value) {
        this.value = value;
    }
}
