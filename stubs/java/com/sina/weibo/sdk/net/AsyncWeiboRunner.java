// Stand-in for the Weibo SDK's request runner: sends the form over HTTP on a thread and hands the
// body to the listener on the main thread (as the SDK's task does when it is done).
package com.sina.weibo.sdk.net;

import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class AsyncWeiboRunner {
    private AsyncWeiboRunner() {
    }

    public static void requestAsync(final String url, final WeiboParameters params, final String httpMethod, final RequestListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder form = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (form.length() > 0) {
                            form.append('&');
                        }
                        form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                    }
                    boolean get = "GET".equalsIgnoreCase(httpMethod);
                    HttpURLConnection conn = (HttpURLConnection) new URL(get ? url + "?" + form : url).openConnection();
                    conn.setRequestMethod(get ? "GET" : "POST");
                    if (!get) {
                        conn.setDoOutput(true);
                        OutputStream out = conn.getOutputStream();
                        out.write(form.toString().getBytes("UTF-8"));
                        out.close();
                    }
                    InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    // Any status below 400 counts as success here, while the SDK accepts only 200
                    // and reports other statuses as a WeiboHttpException carrying the code; this
                    // stub hands the error body on as a plain WeiboException.
                    answer(listener, conn.getResponseCode() < 400, body.toString("UTF-8"));
                } catch (Exception e) {
                    answer(listener, false, String.valueOf(e.getMessage()));
                }
            }
        }).start();
    }

    private static void answer(final RequestListener listener, final boolean ok, final String body) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    listener.onComplete(body);
                } else {
                    listener.onWeiboException(new WeiboException(body));
                }
            }
        });
    }
}
