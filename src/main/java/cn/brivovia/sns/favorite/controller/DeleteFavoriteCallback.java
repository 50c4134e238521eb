/*
 * Handles the outcome of a delete-favorite request, mirroring the add callback but with isFavor
 * false and no favoriteId in the web payload. It keeps the original command bundle from
 * FavoriteController. That bundle, not the server response, is what the listener receives and what
 * the native state-change notification carries. The resource type and id for the web payload are
 * read from the response.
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

final class DeleteFavoriteCallback implements RequestManager.RequestListener {
    final IResultListener listener;
    final FavoriteController controller;
    /**
     * Request bundle from handleMessage; it is marked with result=true on success before being
     * handed on.
     */
    final Bundle bundle;

    DeleteFavoriteCallback(FavoriteController controller, IResultListener iResultListener, Bundle bundle) {
        this.controller = controller;
        this.listener = iResultListener;
        this.bundle = bundle;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (listener != null) {
            this.bundle.putBoolean("result", true);
            listener.onResult(this.bundle);
        }
        ToastUtil.showToast(controller.getEnvironment().getContext().getString(R.string.delete_favorite_success));
        // Read from the response bundle; a missing type reads as 0 and skips the web notification.
        int type = bundle.getInt("resourceType");
        if (type == 2) {
            JSONObject json;
            json = new JSONObject();
            try {
                json.put("resourceId", bundle.getString("resourceId"));
                json.put("resourceType", bundle.getInt("resourceType"));
                json.put("isFavor", false);
                Bundle data = new Bundle();
                data.putString("bundle_data", json.toString());
                controller.sendNotification("base_biz_web_favorite_state_change", data);
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }

        controller.sendNotification("base_biz_native_favorite_state_change", this.bundle);
    }

    /**
     * On failure the listener gets a new bundle with result=false, and nothing is broadcast.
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
