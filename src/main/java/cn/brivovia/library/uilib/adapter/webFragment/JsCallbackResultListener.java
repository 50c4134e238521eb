/*
 * Forwards a finished page's result to each BrowserStateView tab of a fragment as a
 * JSBridge.onCallback call, keyed by the callbackId in the result bundle; a null bundle, null
 * callbackId or null tabs sends nothing.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.BrowserStateView;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JsCallbackResultListener extends IResultListener {
    final BaseWebPageFragment fragment;
    public JsCallbackResultListener(BaseWebPageFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(Bundle bundle) {
        if (bundle != null) {

            String callbackId = bundle.getString("callbackId");
            StatLogger.debug("AbstractWebPage# onActivityResult callbackId " + callbackId);
            if (fragment.tabs == null || callbackId == null) {
                return;
            }
            for (WebPageHost view : fragment.tabs) {
                String callbackParam = bundle.getString("callbackParam");
                StatLogger.debug("AbstractWebPage# onActivityResult param " + callbackParam);
                if (view != null && view instanceof BrowserStateView) {
                    BrowserStateView webView = (BrowserStateView) view;
                    // The script runs the callback only if the page defines JSBridge.onCallback.
                    // For example, callbackId "7" with callbackParam {"ok":1} yields
                    // if(window.JSBridge && JSBridge.onCallback) JSBridge.onCallback(7,{"ok":1}).
                    StringBuilder builder = ToastUtil.newStringBuilder().append("if(window.JSBridge && JSBridge.onCallback) ")
                            .append("JSBridge.onCallback(")
                            .append(toJsValue(callbackId))
                            .append(',')
                            .append(toJsValue(callbackParam))
                            .append(')');
                    webView.callJavaScript(builder.toString());
                }
            }
        }
    }

    /**
     * Turns text into a JavaScript literal. Null becomes null, a parsed JSON string is re-quoted,
     * other parsed values are written back as their own text, and text that fails to parse is
     * quoted as one string.
     */
    private static String toJsValue(String raw) {
        if (raw == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(raw).nextValue();
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (JSONException e) {
            return JSONObject.quote(raw);
        }
    }
}
