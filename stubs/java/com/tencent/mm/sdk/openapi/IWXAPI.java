// Stand-in for the WeChat open SDK's API handle: registers the app id and sends share requests.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(SendMessageToWX.Req req);
}
