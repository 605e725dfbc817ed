package com.welbefen.kit;

import com.welbefen.kit.internal.common.bean.ExternalNetworkPO;
import com.welbefen.kit.internal.common.util.NetworkListType;

/** The networks (companies) of the user: its own or the external ones. */
public class NetworkService {

    public void loadNetworks(NetworkListType type, ApiCallback callback) {
        KitApi.get("/api/v1/networks", callback, KitApi.list(ExternalNetworkPO.class), "type",
                type == NetworkListType.NETWORK_OURS ? "ours" : "external");
    }
}
