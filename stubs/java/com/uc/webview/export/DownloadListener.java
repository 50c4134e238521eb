// Stand-in for UC's com.uc.webview.export.DownloadListener (same call as android.webkit.DownloadListener).
package com.uc.webview.export;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
