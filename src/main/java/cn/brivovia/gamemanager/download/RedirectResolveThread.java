/*
 * Follows a download URL's redirects on its own thread and, on success, passes an HTTPS
 * alternative back to the download thread. It makes up to three passes of resolveRedirect, each of
 * up to five HEAD probes, so at most fifteen requests, and then posts MSG_HTTPS_SERVER_RESOURCE
 * carrying the shared TaskUrl.
 */
package cn.brivovia.gamemanager.download;

import android.os.Message;

import cn.brivovia.library.stat.log.StatLogger;

import java.net.URL;

/**
 * 解析下载地址
 */
final class RedirectResolveThread extends Thread {

    final DownloadManagerThread downloadManagerThread;
    final URL url;
    final DownloadManagerThread.TaskUrl taskUrl;

    RedirectResolveThread(DownloadManagerThread downloadManagerThread, URL url, DownloadManagerThread.TaskUrl taskUrl) {
        this.downloadManagerThread = downloadManagerThread;
        this.url = url;
        this.taskUrl = taskUrl;
    }

    @Override
    public final void run() {
        // If the URL is null or all three passes fail, success stays false and nothing is posted.
        boolean success = false;
        URL hUrl = url;
        if (url != null) {
            int retry = 0;
            while (retry++ < 3) {
                StatLogger.debug("DownloadManager###getRedirectUrl retry count:" + retry);

                URL gUrl = DownloadManagerThread.resolveRedirect(downloadManagerThread, url);
                if (gUrl != null) {
                    success = true;
                    hUrl = gUrl;
                    break;
                }
            }
        }
        if (success) {
            // toHttpsUrl may return null when no host mapping exists, and the handler then adds no
            // HTTPS source.
            taskUrl.url = DownloadManagerThread.toHttpsUrl(hUrl);

            Message message = Message.obtain();
            message.what = DownloadManagerThread.MSG_HTTPS_SERVER_RESOURCE;
            message.obj = taskUrl;
            downloadManagerThread.postMessage(message);
        }
    }
}
