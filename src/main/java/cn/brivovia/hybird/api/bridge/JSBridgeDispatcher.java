/*
 * Entry point for page-to-native calls. call parses a JSON request, and invokeNative resolves a
 * short class alias and a static method by reflection, then returns that method's String result.
 * The callback and notify helpers send results and events back by running JavaScript in the view.
 * Reflected classes and methods are cached in static maps, and the generated JavaScript checks
 * window.JSBridge first, so a page without the bridge ignores the call.
 */
package cn.brivovia.hybird.api.bridge;

import android.text.TextUtils;

import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.component.browser.WebViewEx;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import com.uc.webview.export.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public final class JSBridgeDispatcher {
    /**
     * Maps each alias to its resolved class, filled on the first use of that alias.
     */
    private static final HashMap<String, Class<?>> classCache;
    /**
     * Keys look like "BrivoViaClient#share#2". The suffix #2 means the (WebView, JSONObject)
     * signature and #1 means (WebView) only.
     */
    private static final HashMap<String, Method> methodCache;
    /**
     * Only these names resolve. Any other clz value makes Class.forName fail, which takes the
     * error path in invokeNative.
     */
    private static final HashMap<String, String> aliases;

    static {
        aliases = new HashMap(2);
        classCache = new HashMap();
        methodCache = new HashMap();
        aliases.put("BrivoViaClient", "cn.brivovia.hybird.api.bridge.BrivoViaClientJSBridge");
        aliases.put("XMLHttpRequest", "cn.brivovia.hybird.api.bridge.xhr.XMLHttpRequestDispatcher");

    }

    public static String call(WebView webView, String requestStr) {
        String arrayStr = "";
        // An empty request yields an empty reply without parsing.
        if ("".equals(requestStr)) return arrayStr;
        try {
            // The reply mirrors the request shape. An object gives one result string, an array
            // gives a JSON array of results in the same order, and any other JSON value gives "".
            Object requestObj = new JSONTokener(requestStr).nextValue();
            if (requestObj instanceof JSONObject) {
                NativeCallRequest request = new NativeCallRequest((JSONObject) requestObj);
                arrayStr = invokeNative(webView, request);
            } else if (!(requestObj instanceof JSONArray)) {
                return arrayStr;
            } else {
                JSONArray request = (JSONArray) requestObj;
                int len = request.length();
                JSONArray array = new JSONArray();
                // Each array item must be a JSON object. A non-object item throws, stops the loop,
                // and the whole batch returns "".
                for (int i = 0; i < len; i++) {
                    JSONObject item = request.getJSONObject(i);
                    String result = invokeNative(webView, new NativeCallRequest(item));
                    array.put(i, result);
                }
                arrayStr = array.toString();
            }
        } catch (JSONException e) {
            // Parse errors are logged, and the empty default is returned instead of being
            // rethrown.
            String errorMsg = "%s call native error, jsonStr: %s, error:%s";
            StatLogger.error(errorMsg, "JSBridge#", requestStr, e);
        }
        return arrayStr;
    }

    private static String invokeNative(WebView webView, NativeCallRequest request) {
        String result = "";
        try {
            String clz = request.clz;
            Class<?> nativeClz = classCache.get(clz);
            if (nativeClz == null) {
                String className = aliases.get(clz);
                nativeClz = Class.forName(className);
                classCache.put(clz, nativeClz);
            }
            String name = request.method;
            // The arity is chosen by whether args was present. A one-argument and a two-argument
            // overload of the same name are therefore cached separately.
            String methodKey = clz + "#" + name + (request.args != null ? "#2" : "#1");
            Method method = methodCache.get(methodKey);
            String debugLog = "%s callNative: %s.%s, method: %s, Args: %s";
            StatLogger.debug(debugLog, "JSBridge#", clz, name, method, request.args);
            if (method == null) {
                // Target methods must be public for getMethod and static, because invoke receives
                // a null target.
                if (request.args != null)
                    method = nativeClz.getMethod(name, WebView.class, JSONObject.class);
                else method = nativeClz.getMethod(name, WebView.class);
                methodCache.put(methodKey, method);
            }
            // The declared parameter count decides how arguments are passed, and the method must
            // return a String or null.
            if (method.getParameterTypes().length == 2) result = (String) method.invoke(null, webView, request.args);
            else result = (String) method.invoke(null, webView);
            if (result == null) result = "";
        } catch (Exception e) {
            String errorFmt = "%s JS call %s::%s, error:%s";
            StatLogger.error(errorFmt, "JSBridge#", request.clz, request.method, e);
            if (request.args != null) {
                // On failure with args, the returned value becomes the callbackId text, and the
                // page callback receives a failure marked "NotFoundException". With no args or no
                // callbackId, nothing is sent back.
                result = ToastUtil.optString(request.args, "callbackId", "");
                if (!TextUtils.isEmpty(result)) {
                    JSONObject callbackObj = BrivoViaClientJSBridge.genCallbackJson(false, "NotFoundException", "{}");
                    String logMsg = "%s callbackJS callbackId %s %s ";
                    StatLogger.debug(logMsg, "JSBridge#", result, callbackObj);
                    callbackJSObject((WebViewEx) webView, result, callbackObj);
                }
            } else {
                result = "";
            }
        }
        return result;
    }

    public static void callbackJS(WebViewEx webView, String callbackId, String args) {
        StringBuilder code = ToastUtil.obtainStringBuilder();
        // Produces a direct call such as cb1({"a":1}), and null args give cb1(). The id is
        // inserted raw, so it must be a valid JavaScript function expression.
        StringBuilder codeBuilder = code.append(callbackId).append('(');
        if (args != null) codeBuilder.append(args);
        codeBuilder.append(')');
        String callbackCode = codeBuilder.toString();
        webView.runJavaScript(callbackCode);
    }

    public static void callbackJSObject(WebViewEx webView, String callbackId, JSONObject jsonObject) {
        StringBuilder code = ToastUtil.obtainStringBuilder();
        // Callback id 7 with {"ok":true} produces if(window.JSBridge && JSBridge.onCallback)
        // JSBridge.onCallback(7,{"ok":true}), with the id left unquoted.
        StringBuilder codeBuilder = code.append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        codeBuilder.append(callbackId).append(',');
        codeBuilder.append(jsonObject.toString());
        codeBuilder.append(')');
        String callbackCode = codeBuilder.toString();
        webView.runJavaScript(callbackCode);
    }

    public static void callbackJSRaw(WebViewEx webView, String callbackId, String jsonText) {
        StringBuilder code = ToastUtil.obtainStringBuilder();
        StringBuilder codeBuilder = code.append("if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(");
        codeBuilder.append(callbackId).append(',');
        // Unlike callbackJSObject, the payload text is inserted as given, so the caller must
        // supply valid JavaScript.
        codeBuilder.append(jsonText);
        codeBuilder.append(')');
        String callbackCode = codeBuilder.toString();
        webView.runJavaScript(callbackCode);
    }

    public static void notifyPackageStateChanged(BrowserStateView stateView, int gameId, String pkgName, String state, String data) {
        try {
            // The payload holds gameId, pkgName, state and data. Any failure while building or
            // sending it is printed and swallowed.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("gameId", gameId);
            jsonObject.put("pkgName", pkgName);
            jsonObject.put("state", state);
            jsonObject.put("data", data);
            StringBuilder code = ToastUtil.obtainStringBuilder();
            StringBuilder codeBuilder = code.append("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('");
            codeBuilder.append("package_state_changed").append("', ");
            codeBuilder.append(jsonObject);
            codeBuilder.append(')');
            String callbackCode = codeBuilder.toString();
            stateView.callJavaScript(callbackCode);
        } catch (Exception e) {
            StatLogger.printException(e);
        }
    }

    public static void fireEvent(WebViewEx webView, String callbackEvent, String json) {
        // A null view is ignored.
        if (webView != null) {
            String debugLog = "%s webview: %s, callbackEvent: %s, json: %s";
            StatLogger.debug(debugLog, "JSBridge#", webView.hashCode(), callbackEvent, json);
            // The result of getJsValue for the event name is appended as the third argument of
            // onEvent.
            Object jsValue = webView.getJsValue(callbackEvent);
            // Null or empty json becomes an empty object, so notifyPageScrollBottom yields
            // onEvent('page_scroll_bottom', {}, value).
            if (TextUtils.isEmpty(json)) {
                StringBuilder codeBuilder = new StringBuilder("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('");
                codeBuilder.append(callbackEvent).append("', {}, ");
                codeBuilder.append(jsValue).append(")");
                webView.runJavaScript(codeBuilder.toString());
            } else {
                StringBuilder codeBuilder = new StringBuilder("if(window.JSBridge && JSBridge.onEvent) JSBridge.onEvent('");
                codeBuilder.append(callbackEvent).append("',").append(json).append(",").append(jsValue).append(")");
                webView.runJavaScript(codeBuilder.toString());
            }
        }
    }

    public static void notifyPageScrollBottom(WebViewEx webView) {
        fireEvent(webView, "page_scroll_bottom", null);
    }

    /**
     * These notify methods hand an event name and payload to the state view's dispatchCallback.
     * webview_visible_changed sends {"visible":true|false}, and guild_custom sends no payload.
     */
    public static void notifyConfigChanged(BrowserStateView stateView, String config) {
        stateView.dispatchCallback("config_changed", config);
    }

    public static void notifyGiftStateChanged(BrowserStateView stateView, String state) {
        stateView.dispatchCallback("gift_state_changed", state);
    }

    public static void notifyFollowStateChanged(BrowserStateView stateView, String state) {
        stateView.dispatchCallback("follow_state_changed", state);
    }

    public static void notifyWebviewVisibleChanged(BrowserStateView stateView, boolean visible) {
        JSONObject jsonObject = new JSONObject();
        ToastUtil.putSafely(jsonObject, "visible", Boolean.valueOf(visible));
        stateView.dispatchCallback("webview_visible_changed", jsonObject.toString());
    }

    public static void notifyGuildCustom(BrowserStateView stateView) {
        stateView.dispatchCallback("guild_custom", (String) null);
    }
}
