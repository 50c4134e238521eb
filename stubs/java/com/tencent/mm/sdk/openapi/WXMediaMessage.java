// Stand-in for the WeChat open SDK's message: title, text, thumbnail and the shared object.
package com.tencent.mm.sdk.openapi;

public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public Object mediaObject;
}
