// Stand-in for the app-link SDK's init settings (no registry serves the SDK).
package com.tmall.applink;

/** App key, secret and channel that identify the app to the link SDK. */
public class TMAppLinkParam {
    final String appKey;
    final String appSecret;
    final String channel;

    public TMAppLinkParam(String appKey, String appSecret, String channel) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.channel = channel;
    }
}
