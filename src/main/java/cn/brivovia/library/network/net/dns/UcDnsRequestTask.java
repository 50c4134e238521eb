/*
 * Performs one DNS lookup over HTTP on a background thread. It posts the hostname, prefixed with
 * "1|", as a raw byte body to the endpoint URL, and hands a non-empty 200 response body to the
 * listener. Outcomes reach the listener from the worker thread rather than through the task
 * result, which is always null.
 */
package cn.brivovia.library.network.net.dns;

import android.text.TextUtils;

import cn.brivovia.library.network.HttpClientFactory;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.NgAsyncTask;
import cn.brivovia.library.util.ToastUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;

public final class UcDnsRequestTask extends NgAsyncTask<String, Void, String> {

    /**
     * Set by UcDnsHelper before execution; while it is null, both outcomes are dropped.
     */
    UcDnsRequestListener listener;

    public interface UcDnsRequestListener {

        void onSuccess(UcDnsRequestTask task, String result);

        void onFailure(UcDnsRequestTask task);
    }

    @Override
    public final String doInBackground(String... params) {
        return queryDns(params);
    }

    private String queryDns(String... strings) {
        String result = null;
        String ucdnsURLStr;
        String ucdnsArgumentStr;
        // params[0] is the endpoint URL and params[1] the hostname; fewer than two params, or an
        // empty one, goes straight to onFailure.
        if (strings.length >= 2 && !TextUtils.isEmpty(ucdnsURLStr = strings[0]) && !TextUtils.isEmpty(ucdnsArgumentStr = strings[1])) {
            StatLogger.debug("UCDNSHelper# request to ucdns originUrl: " + ucdnsURLStr, new Object[0]);
            HttpEntity entity = null;
            InputStream is = null;
            try {
                HttpPost request = new HttpPost(ucdnsURLStr);
                request.addHeader("User-Agent", "UCWEB");
                byte[] ibuf = ("1|" + ucdnsArgumentStr).getBytes("utf-8");
                request.setHeader("Content-Type", "binary/octet-stream");
                request.setEntity(new ByteArrayEntity(ibuf));
                HttpResponse response;
                response = HttpClientFactory.getHttpClient().execute(request);
                if (null != response && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    entity = response.getEntity();
                    is = entity.getContent();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    // Copies the body in 1 KB chunks until read reports no more data.
                    while ((len = is.read(buffer)) > 0) {
                        out.write(buffer, 0, len);
                    }
                    // ByteArrayOutputStream.toString decodes with the platform default charset.
                    result = out.toString();
                    StatLogger.debug("UCDNSHelper# onComplete result: " + result, new Object[0]);
                    if (!TextUtils.isEmpty(result)) {
                        if (listener != null) {
                            // The callback runs on this worker thread before the finally block
                            // closes the stream, and the handler does its cancelling and caching
                            // inside it.
                            listener.onSuccess(UcDnsRequestTask.this, result);
                        }
                        // Returning here skips the failure callback below after a success has been
                        // reported.
                        return null;
                    }
                }
            } catch (Exception e) {
                StatLogger.error("UCDNSHelper# errror " + e);
            } finally {
                // Runs on every path, including the early return, so the stream and entity are
                // released each time.
                ToastUtil.closeQuietly(is);
                ToastUtil.consumeQuietly(entity);
            }
        }
        // 请求失败、返回为空或地址、域名为空
        if (listener != null) {
            // Reached for bad params, a non-200 status, an empty body or any exception, including
            // one thrown from onSuccess.
            listener.onFailure(UcDnsRequestTask.this);
        }
        return null;
    }

}
