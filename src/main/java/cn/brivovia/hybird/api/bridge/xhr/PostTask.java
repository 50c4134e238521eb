/*
 * Performs a page's POST XMLHttpRequest on a task thread: it attaches the body as a string entity,
 * executes the request with the shared HTTP client and reports back to the page through the owning
 * XhrRequest. A 200 first sends a readyState 2 update with status and headers, then reads the
 * whole body and delivers it as readyState 4. Unlike NetworkLoadTask, the URL gets no common
 * parameters, nothing is cached, and there is a single attempt with no abort check before sending.
 */
package cn.brivovia.hybird.api.bridge.xhr;

import cn.brivovia.library.network.HttpClientFactory;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Sends body as a form-encoded POST. owner.request must be an HttpPost, or the cast throws and a
 * 500 is reported. The request slot is freed once the response is handed on, or through
 * finishWithStatus on a non-200 status or a failure.
 */
final class PostTask extends PriorityTask {

    final XhrRequest owner;
    final String body;
    final WebView webView;

    PostTask(XhrRequest owner, int taskId, String body, WebView webView) {
        // Only the task id goes to the superclass; name and priority are left to its one-argument
        // constructor.
        super(taskId);
        this.owner = owner;
        this.body = body;
        this.webView = webView;
    }

    @Override
    public final void run() {
        HttpEntity entity = null;
        final HttpRequestBase request = owner.request;
        InputStream is = null;
        try {
            // The body is encoded with owner.charset, or UTF-8 when it is null.
            StringEntity stringEntity = new StringEntity(body, owner.charset != null ? owner.charset : "UTF-8");
            // Replaces the entity's default text content type with a form-encoded one that names
            // no charset, even though the bytes were encoded with the charset chosen above.
            stringEntity.setContentType("application/x-www-form-urlencoded");
            ((HttpPost) request).setEntity(stringEntity);

            HttpResponse response = HttpClientFactory.getHttpClient().execute(request);
            final StatusLine statusLine = response.getStatusLine();

            switch (statusLine.getStatusCode()) {
                case HttpStatus.SC_OK:
                    Header[] allHeaders = response.getAllHeaders();
                    JSONObject headers = new JSONObject();
                    // Repeated header names collapse to one JSON key holding the last value.
                    for (Header header : allHeaders) {
                        headers.put(header.getName(), header.getValue());
                    }

                    JSONObject partial = new JSONObject();
                    partial.put("id", owner.requestId);
                    partial.put("readyState", 2); // ready state changed
                    partial.put("status", statusLine.getStatusCode());
                    partial.put("statusText", statusLine.getReasonPhrase());
                    partial.put("headers", headers);
                    // The page receives status and headers as readyState 2 before the body is
                    // downloaded.
                    XhrRequest.dispatchToWebView(webView, partial.toString());

                    entity = response.getEntity();

                    is = entity.getContent();
                    String body = null;

                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                    byte[] data = ToastUtil.getBuffer();
                    int len;
                    while ((len = is.read(data)) > 0) {
                        buffer.write(data, 0, len);
                    }
                    // Decoded with the same charset rule used to encode the request body.
                    body = new String(buffer.toByteArray(), owner.charset != null ? owner.charset : "UTF-8");

                    owner.dispatchResponse(webView, statusLine.getStatusCode(), statusLine.getReasonPhrase(), body);
                    // Freed here only on success; the default branch and the catch rely on
                    // finishWithStatus, which frees the slot itself.
                    XMLHttpRequestDispatcher.freeXMLHttpRequestObject(webView, owner.requestId);
                    break;

                default:
                    owner.finishWithStatus(webView, statusLine.getStatusCode(), statusLine.getReasonPhrase());
                    break;
            }

        } catch (Exception e) {
            StatLogger.warn(e);
            // An aborted request sends nothing to the page; any other failure, including an
            // unsupported charset, is reported as 500 with the exception message.
            if (!request.isAborted()) {
                owner.finishWithStatus(webView, HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage());
            }
        } finally {
            // Closing the stream and consuming the entity lets the client release the connection
            // on every path.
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
}
