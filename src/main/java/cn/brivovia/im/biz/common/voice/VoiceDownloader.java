/*
 * Downloads a voice file on a background task and reports the outcome to a listener. The task
 * takes the URL and the local path as its two parameters and runs the download through
 * DownloadHelper, with itself as the progress callback. It deletes the file if the download fails,
 * then calls onDownloaded or onDownloadFailed on the result side.
 */
package cn.brivovia.im.biz.common.voice;

import cn.brivovia.im.biz.common.util.DownloadHelper;
import cn.brivovia.library.task.NgAsyncTask;

import java.io.File;

/**
 * 音频文件下载工具类
 *
 */
public final class VoiceDownloader {

    /**
     * 下载任务回调
     */
    public interface DownloadListener2 {
        /**
         * 下载完成
         */
        void onDownloaded();

        /**
         * 下载失败
         */
        void onDownloadFailed();
    }

    /**
     * 下载任务
     */
    public static final class DownloadTask extends NgAsyncTask<String, Integer, Boolean> implements DownloadHelper.DownloadCallback {
        private final boolean debug = false;
        private DownloadListener2 listener;

        public boolean playAfterDownload = true;

        public DownloadTask(DownloadListener2 listener) {
            super();
            this.listener = listener;
        }

        @Override
        public Boolean doInBackground(String... params) {
            // With null or fewer than two parameters, nothing is downloaded and the task counts as
            // failed; extra parameters are ignored.
            if (params != null && params.length >= 2) {
                final String url = params[0];
                final String localPath = params[1];
                final File file = new File(localPath);

                // 下载失败后自动删除文件
                boolean result = DownloadHelper.download(url, file, this);
                // The delete is guarded by exists(), so a download that failed before creating the
                // file is handled the same way.
                if (!result && file.exists()) {
                    file.delete();
                }
                return result;
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            if (listener != null) {
                // A null result counts as failure. When playAfterDownload is false, a successful
                // download notifies nobody, while a failure is still reported.
                if (aBoolean != null && aBoolean) {
                    if (playAfterDownload) {
                        listener.onDownloaded();
                    }
                } else {
                    listener.onDownloadFailed();
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            if (listener != null && values != null && values.length > 0) {
                if (playAfterDownload) {
                    values[0].intValue();
                }
            }
        }

        @Override
        public void onProgress(long current, long total) {
            int progress = (int) (current / total);
            publishProgress(progress);
        }
    }
}
