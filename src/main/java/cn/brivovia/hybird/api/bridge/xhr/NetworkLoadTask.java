/*
 * Performs the network step of a page's XMLHttpRequest on a task thread: it appends common
 * parameters to the request URL, executes the request with the shared HTTP client and reports back
 * to the page through XhrRequest. A 200 first sends a readyState 2 update carrying status and
 * headers, then reads the whole body, stores a non-empty one under cacheKey and delivers it with
 * dispatchResponse. Other statuses and exceptions end the request through finishWithStatus. The
 * owner's aborted flag and the request's own abort state decide whether the page hears anything,
 * and the outer finally frees the dispatcher slot on every exit.
 */
package cn.brivovia.hybird.api.bridge.xhr;

import android.os.SystemClock;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.network.HttpClientFactory;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONObject;

final class NetworkLoadTask extends PriorityTask {

    final XhrRequest owner;
    final WebView webView;

    // response cache
    final String cacheKey;
    final CacheManager cache;
    final int cacheTime;

    NetworkLoadTask(XhrRequest owner, String name, int taskId, TaskPriorityLevel priority, WebView webView,
                    String cacheKey, CacheManager cache, int cacheTime) {
        super(name, taskId, priority);
        this.owner = owner;
        this.webView = webView;
        this.cacheKey = cacheKey;
        this.cache = cache;
        this.cacheTime = cacheTime;
    }

    @Override
    public final void run() {
        HttpEntity entity = null;
        final HttpRequestBase request = owner.request;
        InputStream is = null;

        try {
            // With the limit at 1 and count starting at 1, the loop body runs at most once, so
            // every non-200 status takes the final-attempt branch below.
            int RETRY_MAX_COUNT = 1;

            // Captured once before the loop so each attempt builds its URL from the original
            // address, not from one that already carries the appended common parameters.
            final String sourceUrl = request.getURI().toString();
            for (int count = 1; count <= RETRY_MAX_COUNT; count++) {

                // Checked before each attempt so a request the page aborted before this task
                // started never goes out; the outer finally still frees its slot.
                if (owner.aborted) {
                    break;
                }

                try {
                    // append request common params
                    String attachedUrl = ApiRequestHelper.buildCommonParams(webView.getContext(), sourceUrl);

                    URI uri = new URI(attachedUrl);
                    request.setURI(uri);

                    StatLogger.debug("%s send: %s ", "XHR#", request.getURI());

                    HttpResponse response = HttpClientFactory.getHttpClient().execute(request);
                    final StatusLine statusLine = response.getStatusLine();

                    StatLogger.debug("%s response status: %d ", "XHR#", statusLine.getStatusCode());
                    StatLogger.debug("%s content length: %s ", "XHR#", response.getFirstHeader("Content-Length"));

                    switch (statusLine.getStatusCode()) {
                        case HttpStatus.SC_OK: {

                            Header[] allHeaders = response.getAllHeaders();
                            JSONObject headers = new JSONObject();
                            // JSONObject.put overwrites, so repeated header names such as two
                            // Set-Cookie headers collapse to one key holding the last value.
                            for (Header header : allHeaders) {
                                headers.put(header.getName(), header.getValue());
                            }

                            JSONObject partial = new JSONObject();
                            partial.put("id", owner.requestId);
                            partial.put("readyState", 2); // ready state changed
                            partial.put("status", statusLine.getStatusCode());
                            partial.put("statusText", statusLine.getReasonPhrase());
                            partial.put("headers", headers);

                            // Sent before the body is read so the page gets status and headers as
                            // readyState 2 ahead of the full response.
                            XhrRequest.dispatchToWebView(webView, partial.toString());

                            entity = response.getEntity();
                            is = entity.getContent();
                            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                            byte[] data = ToastUtil.getBuffer();
                            int len;
                            while ((len = is.read(data)) > 0) {
                                buffer.write(data, 0, len);
                            }
                            // An unknown charset name makes this constructor throw, which the
                            // catch below reports as a 500.
                            String body = new String(buffer.toByteArray(), owner.charset != null ? owner.charset : "UTF-8");

                            StatLogger.debug("%s READ content length: %d ", "XHR#", body.length());

                            // update xhr cache
                            if (cacheKey != null && body.length() > 0) {
                                // Only reached with a key and a non-empty body, so a blank
                                // response never replaces an earlier cached copy.
                                cache.put(cacheKey, body, cacheTime, true);
                            }

                            owner.dispatchResponse(webView, statusLine.getStatusCode(), statusLine.getReasonPhrase(), body);
                            return;
                        }

                        default: {
                            // Only the last attempt reports the status to the page as readyState
                            // 4; an earlier attempt just logs and moves on to the next loop pass.
                            if (count == RETRY_MAX_COUNT) {
                                StatLogger.debug("%s reach retry max count, status: %d ", "XHR#", statusLine.getStatusCode());
                                owner.finishWithStatus(webView, statusLine.getStatusCode(), statusLine.getReasonPhrase());
                            } else {
                                StatLogger.debug("%s unknown status: %d ", "XHR#", statusLine.getStatusCode());
                            }
                            break;
                        }
                    } //# switch (statusLine.getStatusCode()) {

                } catch (Exception e) {
                    StatLogger.warn(e);

                    // An aborted request ends silently, with no readyState 4 message from this
                    // task.
                    if (request.isAborted()) {
                        return;
                    }
                    if (count <= 0) {
                        SystemClock.sleep(3000);
                        continue;
                    }
                    // Any other failure, such as a connection error or a bad URI from the
                    // common-parameter step, reaches the page as status 500 with the exception
                    // message as statusText.
                    owner.finishWithStatus(webView, HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage());
                    return;
                } finally {
                    // Runs after every attempt: closing the stream and consuming the entity lets
                    // the HTTP client release the connection even when the body was not fully
                    // read.
                    ToastUtil.closeQuietly(is);
                    if (entity != null) {
                        try {
                            entity.consumeContent();
                        } catch (IOException e) {
                            StatLogger.error(e);
                        }
                    }
                }
            }
        } finally {
            // Frees the request slot however run ends, including the abort and success returns.
            XMLHttpRequestDispatcher.freeXMLHttpRequestObject(webView, owner.requestId);
        }
    }
}
