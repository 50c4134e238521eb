/*
 * Turns the pictures chosen in an album picker into a JSON array and returns it to the page
 * callback described by the stored params.
 */
package cn.brivovia.hybird.api.bridge;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.component.browser.WebViewEx;

import com.uc.webview.export.WebView;

import java.util.ArrayList;

import org.json.JSONObject;

final class SelectAlbumListener extends IResultListener {
    SelectAlbumListener(WebView webView, JSONObject jSONObject) {

        this.webView = webView;
        this.jsonObj = jSONObject;
    }

    @Override
    public final void onResult(Bundle bundle) {
        // A null bundle sends no callback, so the page gets no reply.
        if (bundle != null) {
            ArrayList parcelableArrayList = bundle.getParcelableArrayList("select_album_pictures");
            BrivoViaClientJSBridge.callbackJS((WebViewEx) this.webView, this.jsonObj, true, "", BrivoViaClientJSBridge.picturesToJsonArray(this.webView, parcelableArrayList));
        }
    }

    final WebView webView;
    final JSONObject jsonObj;
}
