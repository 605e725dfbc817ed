// Stand-in for the WeChat SDK (old libammsdk layout): sharing is not available, so every request
// is refused.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
