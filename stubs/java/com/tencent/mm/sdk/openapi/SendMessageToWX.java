// Stand-in for the WeChat open SDK's share request.
package com.tencent.mm.sdk.openapi;

public final class SendMessageToWX {
    private SendMessageToWX() {
    }

    public static final class Req {
        public String transaction;
        public WXMediaMessage message;
        /** 0: a chat, 1: the timeline */
        public int scene;
    }
}
