// Stand-in for the WeChat open SDK's web page object: a shared link.
package com.tencent.mm.sdk.openapi;

public final class WXWebpageObject {
    public String webpageUrl;
}
