/*
 * Receives download progress, unzip progress, errors carrying three numbers and a message, and
 * completion.
 */
package cn.brivovia.gamemanager.download;

public interface DownloadProgressListener {
    void onError(long first, long second, long third, String message);

    void onFinish();

    void onProgress(long value, int progress);

    void onUnzipProgress(long first, long second, long third);
}
