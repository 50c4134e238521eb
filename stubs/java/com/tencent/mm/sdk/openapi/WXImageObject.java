// Stand-in for the WeChat open SDK's image object: a picture shared from a local file.
package com.tencent.mm.sdk.openapi;

public final class WXImageObject {
    public String imagePath;
}
