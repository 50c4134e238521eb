// Stand-in for UC's com.uc.webview.export.WebResourceRequest: a request the core is about to send.
package com.uc.webview.export;

import android.net.Uri;

import java.util.Map;

public interface WebResourceRequest {
    Uri getUrl();

    String getMethod();

    Map<String, String> getRequestHeaders();
}
