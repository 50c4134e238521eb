/*
 * Fetches a url over HTTP and streams the body into a local file, creating the parent folders as
 * needed. The caller is told the running byte count after each chunk. Any response other than 200,
 * or an IOException, gives false. Streams and the connection are closed on every path.
 */
package cn.brivovia.im.biz.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * Downloads a url into a file.
 */
public final class DownloadHelper {

    /** Told the bytes received so far. */
    public interface DownloadCallback {
        void onProgress(long current, long total);
    }

    private DownloadHelper() {
    }

    /** True when the whole body was written to the file. */
    public static boolean download(String url, File file, DownloadCallback callback) {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 15 seconds, and each read may wait up to 30 seconds.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // A non-200 status returns before the file is opened, so no file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength gives -1 when the server sends no length, and that value reaches
            // the callback as total.
            long total = conn.getContentLength();
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            in = conn.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                current += n;
                if (callback != null) {
                    // Reported after each write; for example, two full buffers report 8192 and
                    // then 16384.
                    callback.onProgress(current, total);
                }
            }
            return true;
        } catch (IOException e) {
            // The error is logged and reported as false.
            StatLogger.error(e);
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
            // Runs even after an early return, which releases the connection.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
