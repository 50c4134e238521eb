/*
 * Routes BridgeMessage commands to one lazily created WebViewEx and turns each into a web view
 * call, a settings change or a returned value. Until the UC core reports it has finished loading,
 * dispatch queues the message and registers a ReadyCallback, which later creates the web view and
 * posts the queued messages through the Handler. After loading, dispatch and dispatchForResult
 * create the view if needed and run the command at once. executeOperation is the single switch
 * both paths reach, and it returns null whenever the web view could not be created.
 */
package cn.brivovia.library.component.browser;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.library.component.browser.model.Bounds;
import cn.brivovia.library.component.browser.model.KeyValuePair;
import cn.brivovia.library.component.browser.model.NamedBytes;
import cn.brivovia.library.component.browser.model.PaintInfo;
import cn.brivovia.library.component.browser.model.RequestData;
import cn.brivovia.library.component.browser.webcore.UCCoreLoader;

import com.uc.webview.export.DownloadListener;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class WebViewController {
    /**
     * Held weakly so the controller does not keep the context alive; once the context is
     * collected, no web view can be created.
     */
    private WeakReference<Context> contextRef;
    /**
     * True once a ReadyCallback has been registered, so repeated early dispatches add only one
     * listener.
     */
    private volatile boolean ready = false;
    WebViewEx webView;
    /**
     * new Handler() binds to the Looper of the thread that builds the controller, so deferred
     * operations run on that thread.
     */
    Handler handler;
    /**
     * Messages received before the core finished loading; ReadyCallback replays them in order.
     */
    List<BridgeMessage> pendingOperations = new ArrayList<>();

    public WebViewController(Context ctx) {
        this.contextRef = new WeakReference<>(ctx);
        this.handler = new Handler();
    }

    public final void dispatch(BridgeMessage msg) {
        // Before the load the message is kept for later; after it, the message runs synchronously
        // on the calling thread.
        if (!UCCoreLoader.getInstance().finished) {
            this.pendingOperations.add(msg);
            this.registerReadyListener();
        } else {
            this.ensureWebView();
            this.executeOperation(msg);
        }
    }

    public final Object dispatchForResult(BridgeMessage msg) {
        // Before the load this returns null without queuing the message, so the command is not run
        // for this call; it only makes sure the listener that will create the web view is
        // registered.
        if (!UCCoreLoader.getInstance().finished) {
            this.registerReadyListener();
            return null;
        } else {
            this.ensureWebView();
            return this.executeOperation(msg);
        }
    }

    private void registerReadyListener() {
        if (!this.ready) {
            this.ready = true;
            UCCoreLoader.getInstance().addLoadListener(new ReadyCallback(this));
        }
    }

    final void ensureWebView() {
        // Creates the view only when none exists and the context is still reachable; otherwise it
        // does nothing, and webView may stay null.
        if (this.contextRef.get() != null && this.webView == null) {
            this.webView = new WebViewEx(this.contextRef.get());
        }
    }

    final Object executeOperation(BridgeMessage msg) {
        // With no web view, every command, getters included, yields null.
        if (this.webView == null) {
            return null;
        } else {
            String text;
            Object value;
            // Each case casts msg.payload to the type its command expects, so a payload of another
            // type throws ClassCastException. Setter cases skip null or empty payloads; they and
            // the void commands reach the final return null, and only getter cases return a value.
            switch (msg.command) {
                case ADD_VIEW:
                    ViewGroup parent = (ViewGroup)msg.payload;
                    if (parent != null) {
                        // -1 is MATCH_PARENT in both directions, so the web view fills the parent,
                        // and index 0 places it beneath the parent's other children in drawing
                        // order.
                        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
                        parent.addView(this.webView, 0, params);
                    }
                    break;
                case SET_CALLBACK_HANDLER:
                    StateListener listener = (StateListener)msg.payload;
                    if (listener != null) {
                        // This is the listener on which the load states call onLoading, onContent
                        // and onError.
                        this.webView.callbackHandler = listener;
                    }
                    break;
                case LOAD_FIRST_URL:
                    // Loads whatever firstUrl holds, with no extra headers, so SET_FIRST_URL has
                    // to run earlier for a chosen address to be loaded.
                    this.webView.loadUrlWhenReady(this.webView.firstUrl, null);
                    break;
                case CORE_DESTROY_NOW:
                    this.webView.coreDestroyNow();
                    break;
                case GET_TITLE:
                    // Getter cases return boxed values; for example GET_SCROLL_X returns an
                    // Integer and IS_DESTROYED a Boolean.
                    value = this.webView.getTitle();
                    return value;
                case SET_TITLE:
                    text = (String)msg.payload;
                    // A null or empty title is ignored and the old title stays.
                    if (!TextUtils.isEmpty(text)) {
                        this.webView.setTitle(text);
                    }
                    break;
                case GET_BASE_URL:
                    value = this.webView.baseUrl;
                    return value;
                case SET_BASE_URL:
                    text = (String)msg.payload;
                    if (!TextUtils.isEmpty(text)) {
                        this.webView.baseUrl = text;
                    }
                    break;
                case GET_FIRST_URL:
                    value = this.webView.firstUrl;
                    return value;
                case SET_FIRST_URL:
                    text = (String)msg.payload;
                    if (!TextUtils.isEmpty(text)) {
                        // firstUrl is also read by the load states when they report load failures.
                        this.webView.firstUrl = text;
                    }
                    break;
                case BIND_TAB_FRAGMENT:
                    BaseTabFragment fragment = (BaseTabFragment)msg.payload;
                    if (fragment != null) {
                        this.webView.bindTabFragment(fragment);
                    }
                    break;
                case GET_HOST_FRAGMENT:
                    value = this.webView.hostFragment;
                    return value;
                case CORE_DESTROY:
                    this.webView.coreDestroy();
                    break;
                case LOAD_URL:
                    String url = (String)msg.payload;
                    if (!TextUtils.isEmpty(url)) {
                        this.webView.loadUrl(url);
                    }
                    break;
                case SET_WEB_CHROME_CLIENT:
                    WebChromeClient chromeClient = (WebChromeClient)msg.payload;
                    if (chromeClient != null) {
                        this.webView.setWebChromeClient(chromeClient);
                    }
                    break;
                case SET_WEB_VIEW_CLIENT:
                    WebViewClient viewClient = (WebViewClient)msg.payload;
                    if (viewClient != null) {
                        this.webView.setWebViewClient(viewClient);
                    }
                    break;
                case SET_EXT_CLIENT:
                    UCClient ucClient = (UCClient)msg.payload;
                    if (ucClient != null) {
                        // The extension client is stored in the field here rather than passed to a
                        // setter.
                        this.webView.extClient = ucClient;
                    }
                    break;
                case DISPATCH_JS_EVENT:
                    KeyValuePair eventPair = (KeyValuePair)msg.payload;
                    if (eventPair != null) {
                        // The value the web view holds under the event key becomes the third
                        // script argument; string concatenation writes a null value as the text
                        // null.
                        Object jsArg = this.webView.getJsValue(eventPair.key);
                        if (TextUtils.isEmpty(eventPair.value)) {
                            // With key pay and an empty value, the script becomes
                            // if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('pay', {},
                            // X), where X is the text of jsArg; the guard makes the call do
                            // nothing on pages without the bridge.
                            this.webView.runJavaScript("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('" + eventPair.key + "', {}, " + jsArg + ")");
                        } else {
                            // A non-empty value is inserted as raw script text, so it must already
                            // be a valid JavaScript expression such as an object literal.
                            this.webView.runJavaScript("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('" + eventPair.key + "'," + eventPair.value + "," + jsArg + ")");
                        }
                    }
                    break;
                case LOAD_WITH_DATA:
                    RequestData reqData = (RequestData)msg.payload;
                    // Needs a payload with a non-empty url; headers, when present, are passed on
                    // to loadUrlWhenReady.
                    if (reqData != null && !TextUtils.isEmpty(reqData.url)) {
                        if (reqData.headers != null) {
                            this.webView.loadUrlWhenReady(reqData.url, reqData.headers);
                        } else {
                            this.webView.loadUrlWhenReady(reqData.url, null);
                        }
                    }
                    break;
                case SET_SCROLL_LISTENER:
                    WebViewEx.ScrollListener scrollListener = (WebViewEx.ScrollListener)msg.payload;
                    if (scrollListener != null) {
                        this.webView.scrollListener = scrollListener;
                    }
                    break;
                case REQUEST_FOCUS:
                    this.webView.requestFocus();
                    break;
                case DESTROY_DRAWING_CACHE:
                    this.webView.destroyDrawingCache();
                    break;
                case SCROLL_TO:
                    Point point = (Point)msg.payload;
                    if (point != null) {
                        this.webView.scrollTo(point.x, point.y);
                    }
                    break;
                case GET_SCROLL_X:
                    // Scroll offsets are read from the core view rather than from WebViewEx
                    // itself.
                    value = this.webView.getCoreView().getScrollX();
                    return value;
                case GET_SCROLL_Y:
                    value = this.webView.getCoreView().getScrollY();
                    return value;
                case POST_URL:
                    NamedBytes namedBytes = (NamedBytes)msg.payload;
                    if (namedBytes != null && !TextUtils.isEmpty(namedBytes.name)) {
                        // name is used as the URL and data as the body of the post.
                        this.webView.postUrl(namedBytes.name, namedBytes.data);
                    }
                    break;
                case SCROLL_CHANGED:
                    Bounds bounds = (Bounds)msg.payload;
                    if (bounds != null) {
                        // The four Bounds values are passed on in left, top, right, bottom order.
                        this.webView.coreOnScrollChanged(bounds.left, bounds.top, bounds.right, bounds.bottom);
                    }
                    break;
                case IS_DESTROYED:
                    value = this.webView.destroyed;
                    return value;
                case RELOAD:
                    this.webView.reload();
                    break;
                case CLEAR_HISTORY:
                    this.webView.clearHistory();
                    break;
                case GET_LOAD_FLAG:
                    value = this.webView.loadFlag;
                    return value;
                case CAN_GO_BACK:
                    value = this.webView.canGoBack();
                    return value;
                case GO_BACK:
                    this.webView.goBack();
                    break;
                case GO_FORWARD:
                    this.webView.goForward();
                    break;
                case HANDLE_BACK:
                    // Returns TRUE when it went back one page and FALSE when there is no earlier
                    // page, so the caller can tell whether the back action was used.
                    if (this.webView.canGoBack()) {
                        this.webView.goBack();
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                case RESUME:
                    this.webView.onResume();
                    break;
                case IS_ZOOM_ENABLED:
                    // Reports the built-in zoom controls setting, the same one SET_ZOOM_CONTROLS
                    // writes.
                    value = this.webView.getSettings().getBuiltInZoomControls();
                    return value;
                case GET_LOAD_PROGRESS:
                    value = this.webView.getProgress();
                    return value;
                case CLEAR_CACHE:
                    // The Boolean payload is passed straight to clearCache; a null payload skips
                    // the call.
                    Boolean clearStorage = (Boolean)msg.payload;
                    if (clearStorage != null) {
                        this.webView.clearCache(clearStorage.booleanValue());
                    }
                    break;
                case STOP_LOADING:
                    this.webView.stopLoading();
                    break;
                case GET_URL:
                    value = this.webView.getUrl();
                    return value;
                case GET_SETTINGS:
                    value = this.webView.getSettings();
                    return value;
                case SET_DOWNLOAD_LISTENER:
                    DownloadListener downloadListener = (DownloadListener)msg.payload;
                    if (downloadListener != null) {
                        this.webView.setDownloadListener(downloadListener);
                    }
                    break;
                case SET_SCROLLBAR_STYLE:
                    Integer scrollStyle = (Integer)msg.payload;
                    if (scrollStyle != null) {
                        // The Integer payload is unboxed into the core view's scroll bar style.
                        this.webView.getCoreView().setScrollBarStyle(scrollStyle);
                    }
                    break;
                case SET_LOADS_IMAGES:
                    Boolean enabled = (Boolean)msg.payload;
                    if (enabled != null) {
                        this.webView.getSettings().setLoadsImagesAutomatically(enabled.booleanValue());
                    }
                    break;
                case SET_ZOOM_CONTROLS:
                    Boolean zoomEnabled = (Boolean)msg.payload;
                    if (zoomEnabled != null) {
                        this.webView.getSettings().setBuiltInZoomControls(zoomEnabled.booleanValue());
                    }
                    break;
                case SET_USER_AGENT:
                    String ua = (String)msg.payload;
                    if (!TextUtils.isEmpty(ua)) {
                        this.webView.getSettings().setUserAgentString(ua);
                    }
                    break;
                case SET_JAVASCRIPT_ENABLED:
                    Boolean jsEnabled = (Boolean)msg.payload;
                    if (jsEnabled != null) {
                        this.webView.getSettings().setJavaScriptEnabled(jsEnabled.booleanValue());
                    }
                    break;
                case SET_SAVE_PASSWORD:
                    Boolean saveEnabled = (Boolean)msg.payload;
                    if (saveEnabled != null) {
                        this.webView.getSettings().setSavePassword(saveEnabled.booleanValue());
                    }
                    break;
                case SET_OVERVIEW_MODE:
                    Boolean overviewEnabled = (Boolean)msg.payload;
                    if (overviewEnabled != null) {
                        this.webView.getSettings().setLoadWithOverviewMode(overviewEnabled.booleanValue());
                    }
                    break;
                case RUN_JAVASCRIPT:
                    String script = (String)msg.payload;
                    if (!TextUtils.isEmpty(script)) {
                        this.webView.runJavaScript(script);
                    }
                    break;
                case SET_LAYER_TYPE:
                    PaintInfo paintInfo = (PaintInfo)msg.payload;
                    // setLayerType is called only on API level 11 or higher, with the payload's
                    // color field as the first argument and its paint as the second; any exception
                    // it throws is swallowed.
                    if (paintInfo != null && Build.VERSION.SDK_INT >= 11) {
                        try {
                            this.webView.setLayerType(paintInfo.color, paintInfo.paint);
                        } catch (Exception e) {
                        }
                    }
                    break;
                case SET_BACKGROUND_COLOR:
                    Integer bgColor = (Integer)msg.payload;
                    if (bgColor != null) {
                        // The last case ends without a break and reaches the shared return null.
                        this.webView.setBackgroundColor(bgColor.intValue());
                    }
            }

            return null;
        }
    }
}
