package com.welbefen.kit.internal.common.util;

/** Tabs of the network list: the user's own networks and the external ones. */
public enum NetworkListType {
    NETWORK_OURS, NETWORK_EXTERNAL
}
