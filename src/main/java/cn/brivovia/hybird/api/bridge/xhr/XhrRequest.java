/*
 * Holds the state of one page-level XMLHttpRequest that the background tasks share: the id used in
 * every message to the page, the HTTP request, the charset, the aborted flag and readyState.
 * Results reach the page as JSON through the XMLHttpRequest.setProperties bridge callback, and
 * finishWithStatus and readLocalFile free the request's dispatcher slot when done. abort may be
 * called from another thread while a task runs; it sets the flag that suppresses dispatchResponse
 * and aborts the HTTP request unless readyState is already 4.
 */
package cn.brivovia.hybird.api.bridge.xhr;

import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.library.component.browser.UrlRewriter;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.cache.CacheManager;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpRequestBase;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * XhrRequest/XMLHttpRequest
 */
public final class XhrRequest {

    /**
     * Request state
     */
    int readyState = 0;

    /**
     * Set by abort; once true, dispatchResponse sends nothing, though finishWithStatus still
     * reports.
     */
    boolean aborted;

    boolean pending;

    /**
     * Request ID
     */
    int requestId;

    String url;

    /**
     * Read by the tasks to encode request bodies and decode responses; null means UTF-8.
     */
    String charset;

    /**
     * Must be set before abort, getCacheTime, readLocalFile or any task runs, since each
     * dereferences it without a null check.
     */
    HttpRequestBase request;

    public XhrRequest(final int requestId, final String url) {
        this.requestId = requestId;
        this.url = url;
    }

    /**
     * Reports completion without a body, always as readyState 4 and regardless of the aborted
     * flag; the slot is freed even when building the JSON fails.
     */
    final void finishWithStatus(WebView webView, int status, String statusText) {
        JSONObject state = new JSONObject();
        try {
            state.put("id", requestId);
            state.put("readyState", 4);
            state.put("status", status);
            state.put("statusText", statusText);

            dispatchToWebView(webView, state.toString());
        } catch (JSONException e) {
            StatLogger.error(e);
        } finally {
            XMLHttpRequestDispatcher.freeXMLHttpRequestObject(webView, requestId);
        }
        readyState = 4;
    }

    /**
     * Maps the URI path to a local file through UrlRewriter and reads it with the platform default
     * charset; readLine drops terminators and one '\n' is added per line, so "a\r\nb" becomes
     * "a\nb\n". Any failure, including a path with a ".." segment, is reported as 500.
     */
    final void readLocalFile(String cacheKey, CacheManager backend, int cacheTime, WebView webView) {
        BufferedReader reader = null;
        try {
            String path = request.getURI().getPath();
            if (containsParentSegment(path)) {
                throw new FileNotFoundException(path);
            }
            final String filename = UrlRewriter.getInstance().toLocalPath(path);
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(filename)));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append('\n');
            }
            String body = builder.toString();

            // update xhr cache
            if (cacheKey != null && body.length() > 0) {
                backend.put(cacheKey, body, cacheTime, true);
            }
            dispatchResponse(webView, HttpStatus.SC_OK, "OK", body);

        } catch (Exception e) {
            StatLogger.warn(e);
            finishWithStatus(webView, HttpStatus.SC_INTERNAL_SERVER_ERROR, e.getMessage());
        } finally {
            ToastUtil.closeQuietly(reader);
            XMLHttpRequestDispatcher.freeXMLHttpRequestObject(webView, requestId);
        }
    }

    /**
     * Splits on '/' and '\\', so "/a/../b" gives "", "a", "..", "b" and returns true, while
     * "/a..b" has no ".." segment and returns false; null returns false.
     */
    private static boolean containsParentSegment(String path) {
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A missing jycache-time header or a non-numeric value such as "abc" gives 0.
     */
    final int getCacheTime() {
        Header cacheHeader = request.getFirstHeader("jycache-time");
        if (cacheHeader != null) {
            try {
                return Integer.parseInt(cacheHeader.getValue());
            } catch (NumberFormatException e) {
                StatLogger.warn(e);
            }
        }
        return 0;
    }

    /**
     * Does nothing once aborted, leaving readyState unchanged; JSON errors are thrown to the
     * caller, whose catch reports them as a 500.
     */
    final void dispatchResponse(WebView webView, int statusCode, String reasonPhrase, String responseBody) throws JSONException {
        if (!aborted) {
            JSONObject state = new JSONObject();
            state.put("id", requestId);
            state.put("readyState", 4);
            state.put("status", statusCode);
            state.put("statusText", reasonPhrase);
            state.put("responseText", responseBody);
            dispatchToWebView(webView, state.toString());
            readyState = 4;
        }
    }

    static void dispatchToWebView(WebView webView, String state) {
        JSBridgeDispatcher.callbackJS((WebViewEx) webView, "XMLHttpRequest.setProperties", state);
    }

    /**
     * Sets the flag first so a task still running skips dispatchResponse; the HTTP request is
     * aborted only while readyState is not 4 and it is not already aborted.
     */
    public final synchronized void abort() {
        aborted = true;
        if (readyState != 4) {
            // abort request
            if (!request.isAborted()) {
                request.abort();
            }
        }
    }
}
