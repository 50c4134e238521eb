/*
 * A state-switching container (loading, content, error) that drives a web view only through
 * messages. Each operation is wrapped in a BridgeMessage and sent through a WebViewController.
 * Getters use dispatchForResult and put a default in place of a null or empty result. At
 * construction the controller receives this view and a BrowserStateListener, and load events flow
 * back through that listener to change the displayed state and reach the external StateListener.
 * The NGStateView state-display methods are locked as final pass-throughs. Only postMessage is
 * static, and it goes to CookieOperationQueue rather than to an instance's controller.
 */
package cn.brivovia.library.component.browser;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.hybird.BaseTabFragment;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.component.browser.model.KeyValuePair;
import cn.brivovia.library.component.browser.model.RequestData;
import cn.brivovia.library.component.browser.model.ValuePair;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.adapter.webFragment.WebPageHost;
import cn.brivovia.library.util.UiUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.widget.Refreshable;
import cn.brivovia.search.widget.ValueProvider;

import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebViewClient;
import com.uc.webview.export.extension.UCClient;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A view that can change its state easily.
 */
public class BrowserStateView extends NGStateView implements ListenerAware, WebPageHost, Refreshable, ValueProvider {

    /**
     * Every other method depends on this controller, so it must be assigned in the constructor
     * before anything else dispatches. It is public and can be replaced from outside.
     */
    public WebViewController commandBus;
    /**
     * May be null; BrowserStateListener checks it before each forward, so leaving it unset only
     * skips external callbacks.
     */
    public cn.brivovia.library.component.browser.StateListener listener;
    /**
     * When false, BrowserStateListener shows neither the loading nor the error state, but it still
     * shows content.
     */
    public boolean notifyStateChanges = true;

    @Override
    public final Object get() {
        return this;
    }

    public BrowserStateView(Context context) {
        super(context);

        String flag = ImFeatureFlags.u3CoreKey;
        ImFeatureFlags.isTestEnabled();

        // The id comes from a resource lookup by name; getIdentifier returns 0 when no such id
        // exists, which leaves the view without a usable id.
        setId(context.getResources().getIdentifier("special_container", "id", context.getPackageName()));

        commandBus = new WebViewController(context);
        // ADD_VIEW gives the controller this container to attach its web view into.
        // SET_CALLBACK_HANDLER then wires load events back through a BrowserStateListener bound to
        // this view.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.ADD_VIEW, this));
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_CALLBACK_HANDLER, new BrowserStateListener(this)));
    }

    @Override
    public final void setListener(cn.brivovia.library.component.browser.StateListener stateListener) {
        listener = stateListener;
    }

    @Override
    public void scrollToTop() {
        // Goes through the overridden scrollTo below, so this sends a SCROLL_TO command for point
        // (0, 0) instead of scrolling the container.
        scrollTo(0, 0);
    }

    @Override
    public final boolean canScrollToTop() {
        // The threshold test runs on this container view itself, not on a result from the
        // controller.
        return UiUtils.isScrolledPastThreshold(this);
    }

    @Override
    public void reloadPage() {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.RELOAD));
    }


    /**
     * Method will never return null
     *
     * @return the current title of view
     */
    @Override
    public String getTitle() {
        // A null or empty title both come back as "", so callers never need a null check.
        String title = (String) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.GET_TITLE));
        return TextUtils.isEmpty(title) ? "" : title;
    }

    @Override
    public final void setTitle(String title) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_TITLE, title));
    }

    /**
     * Method will never return null
     *
     * @return the current url of view
     */
    @Override
    public final String getUrl() {
        String url = (String) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.GET_URL));
        return TextUtils.isEmpty(url) ? "" : url;
    }

    public final void setErrorToRetry(String str) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_ERROR_TO_RETRY, str));
    }

    /**
     * Method will never return null
     */
    @Override
    public final String getCurrentUrl() {
        // Asks for GET_FIRST_URL, unlike getUrl, which asks for GET_URL; the two can differ. Null
        // or empty results collapse to "".
        String url = (String) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.GET_FIRST_URL));
        return TextUtils.isEmpty(url) ? "" : url;
    }

    @Override
    public void bindTabFragment(BaseTabFragment baseTabFragment) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.BIND_TAB_FRAGMENT, baseTabFragment));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public final void onRetry() {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.RETRY));
    }

    public final void setScriptName(String scriptName) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_SCRIPT_NAME, scriptName));
    }

    public final void setChromeClient(WebChromeClient webChromeClient) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_WEB_CHROME_CLIENT, webChromeClient));
    }

    public final void setWebViewClient(WebViewClient webViewClient) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_WEB_VIEW_CLIENT, webViewClient));
    }

    public final void setUcClient(UCClient uCClient) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_EXT_CLIENT, uCClient));
    }

    public final void dispatchCallback(final String callbackEvent, final String json) {
        StatLogger.debug("%s , callbackEvent: %s, json: %s", "JSBridge#", callbackEvent, json);
        // The event name and JSON string travel together as one KeyValuePair, and the call is
        // logged at debug level before it is sent.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.DISPATCH_JS_EVENT, new KeyValuePair(callbackEvent, json)));
    }

    /**
     * Static, so it needs no view instance. The message is queued on CookieOperationQueue instead
     * of going to any controller.
     */
    public static void postMessage(final String name, final String source) {
        final BridgeMessage bridgeMessage = new BridgeMessage(BridgeMessage.BridgeCommand.POST_MESSAGE, new ValuePair(name, source));
        CookieOperationQueue.enqueue(bridgeMessage);
    }

    /**
     * Despite its name, this overload sends SET_SCROLL_LISTENER. Java picks it over the deprecated
     * setLoadListener(ListenerAware) by argument type.
     */
    public final void setLoadListener(WebViewEx.ScrollListener scrollListener) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_SCROLL_LISTENER, scrollListener));
    }

    @Override
    public boolean requestFocus(int i, Rect rect) {
        // The controller is told first; the returned focus result comes only from the container's
        // own requestFocus.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.REQUEST_FOCUS));
        return super.requestFocus(i, rect);
    }

    // 通知webview内的js下载状态变化
    public final void notifyPackageStateChanged(int gameId, String pkgName, String state, String extra) {
        try {
            // With gameId 12, pkgName "p", state "s" and extra "e", the script becomes
            // if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('package_state_changed',
            // {"gameId":12,"pkgName":"p","state":"s","data":"e"}). The guard keeps pages without
            // the bridge from throwing.
            JSONObject dict = new JSONObject();
            dict.put("gameId", gameId);
            dict.put("pkgName", pkgName);
            dict.put("state", state);
            dict.put("data", extra);
            StringBuilder builder = ToastUtil.obtainBuilder()
                    .append("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('package_state_changed");
            builder.append("', ").append(dict).append(')');
            callJavaScript(builder.toString());
        } catch (JSONException e) {
            // On a JSON failure the error is logged and no script is sent.
            StatLogger.error(e);
        }


    }

    @Override
    public void destroyDrawingCache() {
        // The controller clears its cache before the container's own drawing cache is destroyed.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.DESTROY_DRAWING_CACHE));
        super.destroyDrawingCache();
    }

    @Override
    public void scrollTo(final int x, final int y) {
        // Does not call super, so this container's own scroll offset stays unchanged; the point is
        // forwarded to the controller instead.
        final Point point = new Point(x, y);
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SCROLL_TO, point));
    }

    public final void callJavaScript(final String script) {
        // The prefix turns the script into a javascript: URL, so "f()" is sent as
        // "javascript:f()".
        final String js = "javascript:" + script;
        StatLogger.debug("%s callNative callback callJS %s", "JSBridge#", js);
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.RUN_JAVASCRIPT, js));
    }

    public final int getLoadProgress() {
        final Integer value = (Integer) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.GET_LOAD_PROGRESS));
        // A null result is reported as 0, the same value as a real zero progress.
        return value == null ? 0 : value;
    }

    public final int getErrorCode() {
        final Integer value = (Integer) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.GET_ERROR_CODE));
        // A null result is reported as 0, so callers cannot tell "no error" from "no answer".
        return value == null ? 0 : value;
    }

    /** Loads the url with the given extra headers (null for none), once the core is ready. */
    public final void dispatchJsEvent(final String url, final Map<String, String> headers) {
        // Despite the name, this sends LOAD_WITH_DATA with the url and headers bundled into one
        // RequestData.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.LOAD_WITH_DATA,
                new RequestData(url, headers)));
    }

    public final boolean isCacheEnabled() {
        final Boolean value = (Boolean) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.IS_CACHE_ENABLED));
        // Defaults to true when the controller returns null.
        return value == null ? true : value;
    }

    public final void goBack() {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.GO_BACK));
    }

    public final void setOpenUrl(String url) {
        // Sends LOAD_URL directly; nothing is stored on this view.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.LOAD_URL, url));
    }

    public final void goForward() {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.GO_FORWARD));
    }

    public final boolean isZoomEnabled() {
        final Boolean value = (Boolean) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.IS_ZOOM_ENABLED));
        // Defaults to true when the controller returns null.
        return value == null ? true : value;
    }

    public final void clearCache() {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.CLEAR_CACHE));
    }

    public final void enableLoadingAnimation() {
        // Always sends true; no method here sends false.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.ENABLE_LOADING_ANIMATION, true));
    }

    public final void resume() {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.RESUME));
    }

    @Override
    public void setScrollBarStyle(final int style) {
        // Does not call super; only the controller receives the style, so the container's own
        // scrollbar style is untouched.
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_SCROLLBAR_STYLE, style));
    }

    public final String getName() {
        final String value = (String) commandBus.dispatchForResult(new BridgeMessage(BridgeMessage.BridgeCommand.GET_NAME));

        // A null or empty name comes back as "".
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public final void setErrorLayoutResId(final int errorLayoutResId) {
        commandBus.dispatch(new BridgeMessage(BridgeMessage.BridgeCommand.SET_ERROR_LAYOUT_RES_ID, errorLayoutResId));
    }

    @Deprecated
    @Override
    public final void applyState(NGStateView.ViewState viewState) {
        // The deprecated overrides below are final pass-throughs, so subclasses cannot change how
        // BrowserStateListener switches states through showState and showStateWithSubtitle.
        super.applyState(viewState);
    }

    @Deprecated
    @Override
    public final void showState(NGStateView.ViewState viewState) {
        super.showState(viewState);
    }

    @Deprecated
    @Override
    public final void showStateWithSubtitle(NGStateView.ViewState viewState, String subtitle, int i) {
        super.showStateWithSubtitle(viewState, subtitle, i);
    }

    @Deprecated
    @Override
    public final void showStateWithDetails(NGStateView.ViewState viewState, String title, String subtitle, int i) {
        super.showStateWithDetails(viewState, title, subtitle, i);
    }

    @Deprecated
    @Override
    public final void setLoadListener(ListenerAware listenerAware) {
        super.setLoadListener(listenerAware);
    }

    @Deprecated
    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
    }
}
