/*
 * Stand-in for the SmartICE client SDK's message envelope (vendor TCP RPC middleware, not available): m.m1 holds the
 * basic message.
 */
package com.seldarex.smartice;

public class SIMsg1 {

    public static class Struct {
        public SIMsgBasic m1 = new SIMsgBasic();
    }

    public Struct m = new Struct();
}
