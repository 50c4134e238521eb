/*
 * Wraps the UC WebView core so that page callbacks, JavaScript bridge calls and load timing all
 * pass through one view. Inner clients installed on the core in the constructor handle each
 * callback first and then forward it to the caller's WebViewClient, WebChromeClient or UCClient,
 * which the public setters only store and never install. Load progress is tracked by a main-looper
 * state machine that receives integer events through dispatchLoadEvent from loadUrl, postUrl,
 * reload, page callbacks and errors. Timing data goes into the shared H5TimeTracker singleton, and
 * elapsed times are measured against the static loadStartTime. coreDestroy quits the machine and
 * drops the clients, after which loadUrl, loadUrlWhenReady and evaluateScript do nothing.
 */
package cn.brivovia.library.component.browser;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.gamemanager.forum.fragment.LocalAlbumFragment;
import cn.brivovia.gamemanager.startup.init.task.HtmlTemplateInitTask;
import cn.brivovia.guild.biz.common.callback.UrlFilter;
import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.hybird.api.bridge.JSBridgeDispatcher;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.timing.H5ActionReporter;
import cn.brivovia.library.component.browser.timing.H5TimeTracker;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.statemachine.StateBase;
import cn.brivovia.library.statemachine.StateMachineBase;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.JsResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;
import com.uc.webview.export.extension.UCExtension;
import com.uc.webview.export.extension.UCSettings;
import com.wa.base.wa.WaEntry;

import java.util.HashMap;
import java.util.Map;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * setListener keeps a single StateListener in callbackHandler, so a second call replaces the
 * first.
 */
public final class WebViewEx extends WebView implements ListenerAware, WebPageHost {

    /**
     * Most callbacks do their own timing or bridge work first and then pass the event to
     * pageClient when one is set.
     */
    final class WebViewClientImpl extends WebViewClient {
        /**
         * Holds the URL of the last page that finished loading, and shouldInterceptRequest checks
         * its secure level; until a page has finished it is null.
         */
        private String finishedUrl;

        @Override
        public final void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Start and finish marks are keyed by the view's hash code, so the marks for the same
            // view pair up.
            H5ActionReporter.markPageStart(webView.hashCode());
            String pageTag = ImFeatureFlags.u3CoreKey;
            ImFeatureFlags.isTestEnabled();
            if (pageClient != null) {
                pageClient.onPageStarted(webView, url, bitmap);
            }
        }

        @Override
        public final void onPageFinished(WebView webView, String url) {
            // Recorded before anything else so that later interception calls judge resources
            // against the page that just finished.
            this.finishedUrl = url;
            super.onPageFinished(webView, url);
            H5ActionReporter.markPageFinish(webView.hashCode());
            if (pageClient != null) {
                pageClient.onPageFinished(webView, url);
                // The end time is only stamped when a page client is set.
                H5TimeTracker.getInstance().webviewEndTime = System.currentTimeMillis();
            }
            String pageTag = ImFeatureFlags.u3CoreKey;
            ImFeatureFlags.isTestEnabled();
            // Sent to the load machine only after the page client has seen the finish.
            dispatchLoadEvent(12);
        }

        // Mail, message and similar schemes are handed to an external app.
        @Override
        public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // If the URL is empty, there is no context, or none of the listed schemes matches, the
            // decision goes to pageClient, or to the base behaviour when none is set.
            if (TextUtils.isEmpty(url) || getContext() == null || !(url.startsWith("mailto:") || url.startsWith("") || url.startsWith("") || url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:") || url.startsWith("mmsto:"))) {
                return pageClient != null ? pageClient.shouldOverrideUrlLoading(webView, url) : super.shouldOverrideUrlLoading(webView, url);
            } else {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                // The intent is started only if some activity resolves it, but true is returned
                // either way, so the WebView never loads such a URL itself.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    getContext().startActivity(intent);
                }
                return true;
            }
        }

        @Override
        public final void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            String pageTag = ImFeatureFlags.u3CoreKey;
            ImFeatureFlags.isTestEnabled();
            // The code and description are joined as code:description, e.g. 404 and Not Found give
            // 404:Not Found, and notifyError then reports the result with -1 as the code.
            notifyError(errorCode + ":" + description, failingUrl);
        }

        @TargetApi(11)
        public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
            WebResourceResponse response = null;
            // Outside debug logging, interception runs only when the finished page's secure level
            // is 1; any other level returns null and the core loads the resource normally.
            if (!StatLogger.isDebugEnabled()) {
                UrlFilter.getInstance();
                if (UrlFilter.getSecureLevel(this.finishedUrl) != 1) {
                    return response;
                }
            }
            Uri api = Uri.parse(url);
            String hostAndPath = api.getHost() + api.getPath();
            if (!TextUtils.isEmpty(hostAndPath) && hostAndPath.contains("")) {
                String path = api.getPath();
                // Takes the part of the path after the first /api/ (five characters) and splits it
                // on slashes, e.g. /api/webresp/fromUri gives webresp and fromUri.
                String[] split = path.substring(path.indexOf("/api/", 0) + 5).split("/");
                JSONObject params = AppUtils.parseQueryParams(url, true);
                String module;
                String action;
                // Only an exact two-part path yields a module and an action; anything else leaves
                // both null, so no response is built.
                if (split.length == 2) {
                    module = split[0];
                    action = split[1];
                } else {
                    action = null;
                    module = null;
                }
                if ("webresp".equals(module)) {
                    if ("fromUri".equals(action)) {
                        // The response is built from the file named by the uri query parameter.
                        response = FileResponseFactory.createFileResponse(params.optString("uri"));
                    } else {
                        "fromText".equals(action);
                    }
                }
            }
            return response;
        }

        @Override
        public final void onLoadResource(WebView webView, String url) {
            super.onLoadResource(webView, url);
            String networkTag = ImFeatureFlags.networkConnectionKey;
            ImFeatureFlags.isTestEnabled();
        }

        @Override
        public final void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
            // Key code 66 is Enter: the page receives a keyboard_enter bridge event and the soft
            // keyboard is hidden before the page client sees the key.
            if (webView instanceof WebViewEx && keyEvent.getKeyCode() == 66) {
                JSBridgeDispatcher.fireEvent((WebViewEx) webView, "keyboard_enter", null);
                ToastUtil.hideSoftKeyboard(webView.getContext(), webView.getWindowToken());
            }
            if (WebViewEx.this.pageClient != null) {
                WebViewEx.this.pageClient.onUnhandledKeyEvent(webView, keyEvent);
            }
            super.onUnhandledKeyEvent(webView, keyEvent);
        }
    }

    /**
     * Console messages, prompts and alerts are handled here, while title and file chooser calls go
     * to chromeClient first.
     */
    final class WebChromeClientImpl extends WebChromeClient {
        public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Returning true marks each console message as handled once it has been logged.
            StatLogger.logConsole(consoleMessage);
            return true;
        }

        public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
            String networkTag = ImFeatureFlags.networkConnectionKey;
            ImFeatureFlags.isTestEnabled();
            // A JS prompt carries a bridge call: the message is dispatched through
            // JSBridgeDispatcher and its string result becomes the prompt's answer, so no dialog
            // is ever shown.
            String call = JSBridgeDispatcher.call(webView, message);
            String resultTag = ImFeatureFlags.networkConnectionKey;
            ImFeatureFlags.isTestEnabled();
            jsPromptResult.confirm(call);
            return true;
        }

        public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
            // Alerts become toasts and are confirmed at once, so script execution continues
            // without waiting on a dialog.
            ToastUtil.showToast(message);
            jsResult.confirm();
            return true;
        }

        @Override
        public final void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);
            String pageTag = ImFeatureFlags.u3CoreKey;
            ImFeatureFlags.isTestEnabled();
            if (newProgress == 0) {
                StateMachineBase.SmHandler.getCurrentState(WebViewEx.this.loadMachine.handler);
            }
            if (newProgress == 100) {
                String networkTag = ImFeatureFlags.networkConnectionKey;
                ImFeatureFlags.isTestEnabled();
            }
        }

        @Override
        public final void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            if (WebViewEx.this.chromeClient != null) {
                WebViewEx.this.chromeClient.onReceivedTitle(webView, title);
            }
        }

        @Override
        public final boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
            // The album picker opens only if there is no chromeClient or it returns false; true is
            // returned in every case, so the core waits on valueCallback.
            if (WebViewEx.this.chromeClient == null || !WebViewEx.this.chromeClient.onShowFileChooser(webView, valueCallback, fileChooserParams)) {
                Bundle bundle = new Bundle();
                // Limits the picker to a single selection.
                bundle.putInt(LocalAlbumFragment.KEY_MAX_COUNT, 1);
                final ValueCallback<Uri[]> valueCallback2 = valueCallback;
                Framework.getInstance().getNavigator().startFragmentForResult(LocalAlbumFragment.class.getName(), bundle, new IResultListener() {
                    @Override
                    public void onResult(Bundle result) {
                        // If the picker returns no result or no URI array, the callback is not
                        // called.
                        if (result != null) {
                            Parcelable[] parcelableArray = result.getParcelableArray(LocalAlbumFragment.KEY_SELECTED_URIS);
                            if (parcelableArray != null) {
                                Uri[] uriArr = new Uri[parcelableArray.length];
                                // The picker's Parcelable results are copied into the Uri array
                                // that the callback expects.
                                System.arraycopy(parcelableArray, 0, uriArr, 0, parcelableArray.length);
                                valueCallback2.onReceiveValue(uriArr);
                            }
                        }
                    }
                });
            }
            return true;
        }
    }

    /**
     * Records timing for numbered core events and forwards draw and event callbacks to extClient
     * when one is set.
     */
    final class UcEventClient extends UCClient {
        @Override
        public final void onFirstLayoutFinished(boolean firstTime, String url) {
            super.onFirstLayoutFinished(firstTime, url);
            String pageTag = ImFeatureFlags.u3CoreKey;
            ImFeatureFlags.isTestEnabled();
        }

        @Override
        public final void onFirstVisuallyNonEmptyDraw() {
            super.onFirstVisuallyNonEmptyDraw();
            if (WebViewEx.this.extClient != null) {
                WebViewEx.this.extClient.onFirstVisuallyNonEmptyDraw();
            }
        }

        @Override
        public final void onResourceDidFinishLoading(String url, long value) {
            super.onResourceDidFinishLoading(url, value);
            String networkTag = ImFeatureFlags.networkConnectionKey;
            ImFeatureFlags.isTestEnabled();
        }

        @Override
        public final WebResourceRequest onWillSendRequest(WebResourceRequest webResourceRequest) {
            String networkTag = ImFeatureFlags.networkConnectionKey;
            ImFeatureFlags.isTestEnabled();
            return super.onWillSendRequest(webResourceRequest);
        }

        @Override
        public final boolean onWillInterceptResponse(HashMap<String, String> hashMap) {
            String networkTag = ImFeatureFlags.networkConnectionKey;
            ImFeatureFlags.isTestEnabled();
            return super.onWillInterceptResponse(hashMap);
        }

        @Override
        public final void onWebViewEvent(WebView webView, int type, Object extra) {
            super.onWebViewEvent(webView, type, extra);
            // Types 4 to 8 each write a time into H5TimeTracker or report the time elapsed since
            // loadStartTime; other types only go on to extClient.
            switch (type) {
                case 4: {
                    String networkTag = ImFeatureFlags.networkConnectionKey;
                    ImFeatureFlags.isTestEnabled();
                    H5TimeTracker tracker = H5TimeTracker.getInstance();
                    String url = WebViewEx.this.firstUrl;
                    tracker.pageFinishTime = System.currentTimeMillis();
                    // The tracker is reset unless it still holds firstUrl and loadUrl has set
                    // isDisabledFlag; clearing the flag afterwards means a second event of this
                    // type resets the tracker.
                    if (!tracker.currentUrl.equals(url) || !tracker.isDisabledFlag) {
                        tracker.reset();
                    }
                    tracker.isDisabledFlag = false;
                    break;
                }
                case 5: {
                    String networkTag = ImFeatureFlags.networkConnectionKey;
                    ImFeatureFlags.isTestEnabled();
                    H5TimeTracker.getInstance().webviewFinishTime = System.currentTimeMillis();
                    break;
                }
                case 6: {
                    // The load machine receives this event before the elapsed time is reported.
                    WebViewEx.this.dispatchLoadEvent(13);
                    String networkTag = ImFeatureFlags.networkConnectionKey;
                    ImFeatureFlags.isTestEnabled();
                    // Milliseconds since the static loadStartTime, sent as a string; e.g. a load
                    // that began 1.5 s earlier reports 1500.
                    long elapsed = System.currentTimeMillis() - WebViewEx.loadStartTime;
                    WaEventBody body = WaEventBody.forAction("");
                    body.putSanitized("", String.valueOf(elapsed));
                    U3Stats.reportWithExtras(body);
                    break;
                }
                case 7: {
                    String networkTag = ImFeatureFlags.networkConnectionKey;
                    ImFeatureFlags.isTestEnabled();
                    H5TimeTracker.getInstance().webviewStartTime = System.currentTimeMillis();
                    long elapsed = System.currentTimeMillis() - WebViewEx.loadStartTime;
                    WaEventBody body = WaEventBody.forAction("");
                    body.putSanitized("", String.valueOf(elapsed));
                    U3Stats.reportWithExtras(body);
                    break;
                }
                case 8: {
                    String networkTag = ImFeatureFlags.networkConnectionKey;
                    ImFeatureFlags.isTestEnabled();
                    long elapsed = System.currentTimeMillis() - WebViewEx.loadStartTime;
                    WaEventBody body = WaEventBody.forAction("");
                    body.putSanitized("", String.valueOf(elapsed));
                    U3Stats.reportWithExtras(body);
                    break;
                }
                default:
                    break;
            }
            // Forwarded after the local handling, for every type including unhandled ones.
            if (WebViewEx.this.extClient != null) {
                WebViewEx.this.extClient.onWebViewEvent(webView, type, extra);
            }
        }
    }

    /**
     * Four states run on the main looper, starting in initState; each state is built with this
     * machine so it can reach the owning view through webView.
     */
    final class LoadStateMachine extends StateMachineBase {
        final WebViewEx webView = WebViewEx.this;
        StateBase initState;
        StateBase loadingState;
        StateBase loadedState;
        StateBase errorState;

        protected LoadStateMachine() {
            super("web_view_ex_load_machine", Looper.getMainLooper());
            this.initState = new InitStateHandler(this);
            this.loadingState = new LoadingState(this);
            this.loadedState = new ContentState(this);
            this.errorState = new ErrorState(this);
            addState(this.initState);
            addState(this.loadingState);
            addState(this.loadedState);
            addState(this.errorState);
            setInitialState(this.initState);
        }
    }

    /**
     * Exposed to page script as JSBridge: prompt dispatches the same way onJsPrompt does, but as a
     * direct call that returns the result string.
     */
    class JSInterface {
        @JavascriptInterface
        @com.uc.webview.export.JavascriptInterface
        public String prompt(String message) {
            return JSBridgeDispatcher.call(WebViewEx.this, message);
        }
    }

    /**
     * Receives the new and old vertical scroll offsets from coreOnScrollChanged.
     */
    public interface ScrollListener {
        void onScrollChanged(int top, int oldTop);
    }

    /**
     * Shared by all instances and read as the start of the current load, both in elapsed-time
     * reports and in the detach timeout check.
     */
    static long loadStartTime = 0L;
    public boolean loadFlag;
    public String sourceTag;
    public Fragment hostFragment;
    ScrollListener scrollListener;
    /**
     * The first URL loaded into this view; it later serves as the current URL, the reload target
     * and the key compared against the tracker.
     */
    String firstUrl;
    UCClient extClient;
    String baseUrl;
    StateListener callbackHandler;
    /**
     * Set by restartLoading so that the first bottom hit after a reload is consumed without
     * notifying the page; cleared on that hit or when initState is entered.
     */
    protected boolean reloading;
    /**
     * Scaled content height at which the page was last told it reached the bottom; a value of zero
     * lets the next check fire.
     */
    protected float lastScaledHeight;
    private String customTitle;
    private Handler mainHandler;
    private WebViewClient pageClient;
    private WebChromeClient chromeClient;
    String pendingUrl;
    /**
     * A single task is reused for every template retry, and removeCallbacks runs before each post,
     * so at most one retry is pending.
     */
    private Runnable retryTask;
    boolean destroyed = false;
    /**
     * Keys registered by the bridge: an event script is only loaded if its URL contains one of
     * them, and loading a page clears them all.
     */
    public HashMap<String, Object> bridgeMap = new HashMap<>();
    /**
     * loadUrl uses this prefix to recognise event scripts that call JSBridge.onEvent.
     */
    private String jsEventPrefix = "javascript:if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('";
    private int retryCount = 0;
    boolean inHybridPage = false;
    /**
     * Distance in pixels from the bottom within which the bottom counts as reached;
     * setScrollThreshold restores 300 for values that are not positive.
     */
    private int scrollThreshold = 300;
    private UrlRewriter browserManager;
    private LoadStateMachine loadMachine;

    /**
     * Sets up the clients, the bridge and the state machine, and starts the machine last, after
     * all its states have been added.
     */
    public WebViewEx(Context context) {
        super(context, null, 0);
        String pageTag = ImFeatureFlags.u3CoreKey;
        ImFeatureFlags.isTestEnabled();
        String networkTag = ImFeatureFlags.networkConnectionKey;
        ImFeatureFlags.isTestEnabled();
        this.browserManager = UrlRewriter.getInstance();
        setBackgroundColor(getResources().getColor(R.color.light_gray2));
        AppUtils.initWebView(this);
        // When the core type is neither 1 nor 3, drawing switches to a software layer; any failure
        // is only logged.
        if (Build.VERSION.SDK_INT >= 11 && !isCoreTypeSupported()) {
            try {
                setLayerType(1, null);
            } catch (Throwable th) {
                StatLogger.logWarning(th);
            }
        }
        setSoundEffectsEnabled(false);
        if (Build.VERSION.SDK_INT >= 11) {
            // Drops the interfaces with these names so they are not visible to page script.
            removeJavascriptInterface("searchBoxJavaBridge_");
            removeJavascriptInterface("accessibility");
            removeJavascriptInterface("accessibilityTraversal");
        }
        setLongClickable(false);
        // super is called here because this class's own setters only store the client; the inner
        // clients are the ones the core actually calls.
        super.setWebViewClient(new WebViewClientImpl());
        super.setWebChromeClient(new WebChromeClientImpl());
        UCExtension e = getUCExtension();
        if (e != null) {
            e.setClient(new UcEventClient());
            UCSettings.setEnableAdblock(false);
            UCSettings.setGlobalEnableUCProxy(false);
            UCSettings.setEnableDispatcher(false);
            e.getUCSettings().setEnableFastScroller(false);
        }
        // Registers the object that page script sees as JSBridge; coreDestroy removes it by the
        // same name.
        addJavascriptInterface(new JSInterface(), "JSBridge");
        this.loadMachine = new LoadStateMachine();
        this.loadMachine.start();
        String machineTag = ImFeatureFlags.u3CoreKey;
        this.loadMachine.setDebug(ImFeatureFlags.isTestEnabled());
    }

    @Override
    public final void setListener(StateListener stateListener) {
        this.callbackHandler = stateListener;
    }

    @Override
    public final void setWebChromeClient(WebChromeClient webChromeClient) {
        this.chromeClient = webChromeClient;
    }

    @Override
    public final void setWebViewClient(WebViewClient webViewClient) {
        this.pageClient = webViewClient;
    }

    @Override
    public final synchronized void coreDestroy() {
        if (!this.destroyed) {
            this.loadMachine.quit();
            this.destroyed = true;
            ViewGroup viewGroup = (ViewGroup) getParent();
            if (viewGroup != null) {
                viewGroup.removeView(this);
            }
            this.hostFragment = null;
            this.chromeClient = null;
            this.pageClient = null;
            this.extClient = null;
            try {
                removeJavascriptInterface("JSBridge");
                destroyDrawingCache();
                super.coreDestroy();
                if (this.mainHandler != null) {
                    // Cancels any pending template retry so it cannot run on a destroyed view.
                    this.mainHandler.removeCallbacks(this.retryTask);
                    this.mainHandler = null;
                }
                String pageTag = ImFeatureFlags.u3CoreKey;
                ImFeatureFlags.isTestEnabled();
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        }
    }

    /**
     * Returns true only for core types 1 and 3; if getCoreType throws, the core is treated as
     * unsupported.
     */
    static boolean isCoreTypeSupported() {
        boolean supported = false;
        try {
            switch (getCoreType()) {
                case 1:
                case 3:
                    supported = true;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
        }
        return supported;
    }

    @Override
    public final void loadUrl(String url) {
        // Takes the same path as the header variant, with no headers.
        loadUrl(url, null);
    }

    @Override
    public final void loadUrl(String url, Map<String, String> map) {
        // Null URLs are ignored, and so is every call once the view is destroyed.
        if (!this.destroyed && url != null) {
            H5TimeTracker instance = H5TimeTracker.getInstance();
            Log.i("H5TimeInfo", String.format("traceOnLoadUrl: %s:::%s", new Object[]{url, instance.currentUrl}));
            // A load that follows an earlier one clears fromPush and enabled on the shared
            // tracker.
            if (instance.currentUrl != null) {
                instance.fromPush = false;
                instance.enabled = false;
            }
            // Stamps the tracker with this URL and time before the load starts; the type 4 core
            // event later compares currentUrl and isDisabledFlag.
            instance.currentUrl = url;
            instance.loadUrlTime = System.currentTimeMillis();
            instance.isDisabledFlag = true;
            dispatchLoadEvent(20);
            // Only the first URL is kept, so later loads leave getCurrentUrl and reloadPage
            // pointing at it.
            if (TextUtils.isEmpty(this.firstUrl)) {
                this.firstUrl = url;
            }
            this.inHybridPage = UrlFlags.isLandscapeRequest(url);
            this.lastScaledHeight = 0.0f;
            WaEntry.timeBegin("", "");
            try {
                String networkTag = ImFeatureFlags.networkConnectionKey;
                ImFeatureFlags.isTestEnabled();
                String pageTag = ImFeatureFlags.u3CoreKey;
                ImFeatureFlags.isTestEnabled();
                boolean shouldLoad = true;
                // There are three cases: event scripts load only with a matching key, other
                // javascript: URLs load without touching bridgeMap, and every other URL clears
                // bridgeMap.
                if (!TextUtils.isEmpty(url) && url.startsWith(this.jsEventPrefix)) {
                    // Bridge events are only dispatched when a registered key matches.
                    shouldLoad = false;
                    for (String key : this.bridgeMap.keySet()) {
                        if (url.contains(key)) {
                            shouldLoad = true;
                            break;
                        }
                    }
                } else if (TextUtils.isEmpty(url) || !url.startsWith("javascript:")) {
                    // A new page drops the registered bridge keys.
                    this.bridgeMap.clear();
                }
                if (shouldLoad) {
                    if (map == null) {
                        super.loadUrl(url);
                        return;
                    }
                    // The headers are copied into a new map before they are handed to the core.
                    Map<String, String> headers = new HashMap<>();
                    headers.putAll(map);
                    super.loadUrl(url, headers);
                }
            } catch (Throwable th) {
                StatLogger.logWarning(th);
            }
        }
    }

    /**
     * Only URLs that start with file are delayed or rewritten; all others go straight to loadUrl.
     */
    public final void loadUrlWhenReady(String url, Map<String, String> map) {
        if (this.destroyed || url == null) {
            return;
        }
        if (url.startsWith("file")) {
            // Local templates are retried until their initialisation has finished.
            if (!HtmlTemplateInitTask.getInstance().initialized) {
                if (this.retryTask == null) {
                    // The task is created only once, so it keeps the URL and headers of the first
                    // deferred call.
                    this.retryTask = new EventDispatchTask(this, url, map);
                }
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
                this.mainHandler.removeCallbacks(this.retryTask);
                // Posts the task at most six times, one second apart; the next call while
                // templates are still not ready resets the counter and drops the load.
                if (this.retryCount < 6) {
                    this.retryCount++;
                    this.mainHandler.postDelayed(this.retryTask, 1000L);
                    return;
                }
                this.retryCount = 0;
                return;
            } else if (this.browserManager == null) {
                this.browserManager = UrlRewriter.getInstance();
                url = this.browserManager.rewrite(url);
            } else {
                url = this.browserManager.rewrite(url);
            }
        }
        try {
            loadUrl(url, map);
        } catch (Exception e) {
            StatLogger.logWarning(e);
        }
    }

    @Override
    public final void reloadPage() {
        // Reloads by loading firstUrl again through the template-aware path, so a null firstUrl
        // does nothing.
        loadUrlWhenReady(this.firstUrl, null);
    }

    @Override
    public final void bindTabFragment(BaseTabFragment baseTabFragment) {
        this.hostFragment = baseTabFragment;
    }

    @Override
    public final void reload() {
        // Only posts an event to the load machine; the core's own reload is called from
        // restartLoading.
        dispatchLoadEvent(17);
    }

    /** The load machine is at its start again: no reload is running. */
    final void onInitStateEntered() {
        this.reloading = false;
    }

    // Restarts loading through the core and hides the core view.
    final void restartLoading() {
        // Zeroing the height and setting reloading lets the first bottom check after the reload
        // pass silently.
        this.lastScaledHeight = 0.0f;
        this.reloading = true;
        try {
            super.reload();
        } catch (Exception e) {
            StatLogger.logWarning(e);
        }
        if (getCoreView() != null) {
            // The core view is hidden while the reload runs.
            getCoreView().setVisibility(View.INVISIBLE);
        }
    }

    public final void dispatchLoadEvent(int event) {
        // Every load event reaches the machine through this one method, as a bare integer with no
        // attached object.
        this.loadMachine.sendMessage(event, null);
    }

    @Override
    public final void postUrl(String url, byte[] postData) {
        // Empty URLs are ignored; unlike loadUrl, this neither checks destroyed nor touches the
        // tracker or firstUrl.
        if (!TextUtils.isEmpty(url)) {
            this.inHybridPage = UrlFlags.isLandscapeRequest(url);
            dispatchLoadEvent(21);
            super.postUrl(url, postData);
        }
    }

    @Override
    public final void coreOnScrollChanged(int l, int t, int oldl, int oldt) {
        try {
            super.coreOnScrollChanged(l, t, oldl, oldt);
            float contentHeight = getContentHeight() * getScale();
            // Fires when the content height has changed since the last notice and the bottom is
            // within scrollThreshold of the viewport bottom; e.g. height 2000, scrollY 1500, view
            // height 400 and threshold 300 give 2000 <= 2200, so it fires.
            if (this.lastScaledHeight != contentHeight && contentHeight <= getCoreView().getScrollY() + getHeight() + this.scrollThreshold) {
                // Right after a reload the first hit only clears reloading; lastScaledHeight stays
                // zero, so the next hit notifies the page.
                if (this.reloading) {
                    this.reloading = false;
                } else {
                    JSBridgeDispatcher.notifyPageScrollBottom(this);
                    // Storing the height stops repeated notices until the content height changes.
                    this.lastScaledHeight = contentHeight;
                }
            }
            if (this.scrollListener != null) {
                this.scrollListener.onScrollChanged(t, oldt);
            }
        } catch (Exception e) {
            StatLogger.logWarning(e);
        }
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void coreOnVisibilityChanged(View view, int visibility) {
        super.coreOnVisibilityChanged(view, visibility);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hybrid pages are given 10 seconds and other pages 5 before a still-loading page counts
        // as failed.
        int timeout = !this.inHybridPage ? 5000 : 10000;
        LoadStateMachine loadStateMachine = this.loadMachine;
        // A page still loading after the timeout is reported as a failed load.
        if (StateMachineBase.SmHandler.getCurrentState(loadStateMachine.handler) == loadStateMachine.loadingState
                && System.currentTimeMillis() - loadStartTime > ((long) timeout)) {
            U3Stats.reportLoadFailure("", null, this.firstUrl, this.inHybridPage);
        }
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public final void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
    }

    @Override
    public final void scrollToTop() {
    }

    @Override
    public final boolean canScrollToTop() {
        return false;
    }

    @Override
    public final void setTitle(String title) {
        this.customTitle = title;
    }

    @Override
    public final String getTitle() {
        // A title set through setTitle takes priority; an empty one falls back to the page's own
        // title.
        return TextUtils.isEmpty(this.customTitle) ? super.getTitle() : this.customTitle;
    }

    @Override
    public final String getCurrentUrl() {
        // Returns the first URL loaded, not whatever page the view shows after navigation.
        return this.firstUrl;
    }

    public final String getBaseUrl() {
        return this.baseUrl;
    }

    public final void coreDestroyNow() {
        // Tears down the core at once, bypassing the guard and cleanup in coreDestroy.
        super.coreDestroy();
    }

    public final void runJavaScript(String script) {
        // Scripts run directly on the main thread; calls from other threads are posted to the
        // view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateScript(script);
        } else {
            post(new UrlDispatchTask(this, script));
        }
    }

    final void evaluateScript(String script) {
        if (!this.destroyed) {
            try {
                String replace;
                // Below API 19 the script is loaded as a javascript: URL; from API 19 on the
                // prefix is stripped and evaluateJavascript runs it with no result callback.
                if (Build.VERSION.SDK_INT < 19) {
                    if (!script.startsWith("javascript:")) {
                        script = "javascript:" + script;
                    }
                    // destroyed is checked again under the lock, because coreDestroy sets it while
                    // holding the same lock.
                    synchronized (this) {
                        if (!this.destroyed && script != null) {
                            try {
                                super.loadUrl(script);
                            } catch (Throwable th) {
                                StatLogger.logWarning(th);
                            }
                        }
                    }
                    return;
                }
                replace = script.replace("javascript:", "");
                synchronized (this) {
                    evaluateJavascript(replace, null);
                }
            } catch (Exception e) {
                StatLogger.logError(e);
            }
        }
    }

    public final void notifyError(String description, String failingUrl) {
        if (this.pageClient != null) {
            // The page client always receives -1 as the error code, whatever the original code
            // was.
            this.pageClient.onReceivedError(this, -1, description, failingUrl);
        }
        dispatchLoadEvent(15);
    }

    public final Object getJsValue(String key) {
        // Returns null both for keys that are absent and for keys mapped to null.
        return this.bridgeMap.containsKey(key) ? this.bridgeMap.get(key) : null;
    }

    public final void setScrollThreshold(int i) {
        // Resetting the last height lets the new threshold take effect on the next scroll.
        this.lastScaledHeight = 0.0f;
        if (i <= 0) {
            i = 300;
        }
        this.scrollThreshold = i;
    }
}
