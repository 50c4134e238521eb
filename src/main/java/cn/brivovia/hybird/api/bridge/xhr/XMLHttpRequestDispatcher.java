package cn.brivovia.hybird.api.bridge.xhr;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * XMLHttpRequest of a page, sent by the app ("XMLHttpRequest" of JSBridgeDispatcher): open, set
 * headers, send and abort by the request's "id"; the answer goes back through
 * XMLHttpRequest.setProperties. A request is forgotten once it has ended.
 */
public final class XMLHttpRequestDispatcher {
    private static final Map<String, XhrRequest> REQUESTS = new HashMap<>();

    private XMLHttpRequestDispatcher() {
    }

    private static String key(WebView webView, int id) {
        return System.identityHashCode(webView) + ":" + id;
    }

    private static synchronized XhrRequest get(WebView webView, JSONObject args) {
        return REQUESTS.get(key(webView, args.optInt("id")));
    }

    /** {"id", "method", "url", "charset"} */
    public static String open(WebView webView, JSONObject args) {
        int id = args.optInt("id");
        String url = args.optString("url");
        XhrRequest xhr = new XhrRequest(id, url);
        xhr.charset = args.optString("charset", "UTF-8");
        xhr.request = "POST".equalsIgnoreCase(args.optString("method", "GET")) ? new HttpPost(url) : new HttpGet(url);
        xhr.readyState = 1;
        synchronized (XMLHttpRequestDispatcher.class) {
            REQUESTS.put(key(webView, id), xhr);
        }
        return "";
    }

    /** {"id", "name", "value"} */
    public static String setRequestHeader(WebView webView, JSONObject args) {
        XhrRequest xhr = get(webView, args);
        if (xhr != null) {
            xhr.request.setHeader(args.optString("name"), args.optString("value"));
        }
        return "";
    }

    /** {"id", "data"}: a POST sends data as a form, other requests load the url. */
    public static String send(WebView webView, JSONObject args) {
        XhrRequest xhr = get(webView, args);
        if (xhr == null) {
            return "";
        }
        xhr.pending = true;
        if (xhr.request instanceof HttpPost) {
            TaskExecutor.execute(new PostTask(xhr, TaskPriority.NETWORK, args.optString("data"), webView));
        } else {
            TaskExecutor.execute(new NetworkLoadTask(xhr, "XHR#send", TaskPriority.NETWORK, TaskPriorityLevel.NORMAL, webView,
                    null, null, xhr.getCacheTime()));
        }
        return "";
    }

    /** {"id"} */
    public static String abort(WebView webView, JSONObject args) {
        XhrRequest xhr = get(webView, args);
        if (xhr != null) {
            xhr.abort();
            freeXMLHttpRequestObject(webView, xhr.requestId);
        }
        return "";
    }

    public static synchronized void freeXMLHttpRequestObject(WebView webView, int requestId) {
        REQUESTS.remove(key(webView, requestId));
    }
}
