/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

/** Rewrites an http image url for the wanted size before it is fetched. */
public interface NGImageRequestOpt {
    String optHttpRequestUrl(String originUrl, int optWidth, int optHeight);
}
