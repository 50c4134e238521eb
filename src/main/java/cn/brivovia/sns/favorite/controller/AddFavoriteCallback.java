/*
 * Handles the outcome of an add-favorite request started by FavoriteController. It reports success
 * or failure to the optional caller listener and shows a toast. On success it also broadcasts the
 * new favorite state through the controller. Type 2 resources get an extra web-facing notification
 * carrying a JSON string, and every success ends with a native notification carrying the response
 * bundle.
 */
package cn.brivovia.sns.favorite.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class AddFavoriteCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final FavoriteController controller;

    AddFavoriteCallback(FavoriteController controller, IResultListener iResultListener) {
        this.controller = controller;
        this.listener = iResultListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The result flag is written into the response bundle itself, so the native notification
        // sent below carries it only when a listener was supplied.
        if (listener != null) {
            bundle.putBoolean("result", true);
            listener.onResult(bundle);
        }
        ToastUtil.showToast(controller.getEnvironment().getContext().getString(R.string.favorite_success));
        // Bundle.getInt yields 0 when the key is absent, so a response without a resource type
        // skips the web notification.
        int resourceType = bundle.getInt("resourceType");
        if (resourceType == 2) {
            JSONObject json;
            json = new JSONObject();
            try {
                json.put("favoriteId", bundle.getString("favoriteId"));
                json.put("resourceId", bundle.getString("resourceId"));
                json.put("resourceType", bundle.getInt("resourceType"));
                json.put("isFavor", true);
                Bundle data = new Bundle();
                data.putString("bundle_data", json.toString());
                controller.sendNotification("base_biz_web_favorite_state_change", data);
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }

        controller.sendNotification("base_biz_native_favorite_state_change", bundle);
    }

    /**
     * On failure the listener gets a fresh bundle holding only result=false, not the request data,
     * and no state-change notification is sent.
     */
    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int statusCode, String pageId) {
        ToastUtil.showError(errorCode, pageId);
        if (listener != null) {
            Bundle result = new Bundle();
            result.putBoolean("result", false);
            listener.onResult(result);
        }
    }
}
