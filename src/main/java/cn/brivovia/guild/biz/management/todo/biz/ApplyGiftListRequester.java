/*
 * Sends a paged request for the gift application list through a shared singleton and relays the
 * network outcome to the stored callback. The same instance also acts as the network listener for
 * gift approval requests that assign its callback field first, so replies go to whichever callback
 * was set most recently.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

public final class ApplyGiftListRequester implements RequestManager.RequestListener {

    private static ApplyGiftListRequester instance = null;

    /**
     * Package-visible so that ApproveResultListener can assign it before dispatching a request
     * with this instance as the listener.
     */
    ResultCallback callback;

    public static ApplyGiftListRequester getInstance() {
        if (instance == null) {
            instance = new ApplyGiftListRequester();
        }
        return instance;
    }

    public final void requestApplyGiftList(long guildId, int page, ResultCallback callback) {
        // A non-positive guild id sends nothing and leaves the stored callback unchanged.
        if (guildId > 0){
            // 保存返回
            this.callback = callback;
            Request request = new Request(50030);
            request.setRequestPath("/api/guild.todo.applyGiftList");
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            request.put("page", page);
            // The page size is fixed at 20 items.
            request.put("size", 20);
            NetworkDispatcher.getInstance().sendRequest(request, this);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundleData) {
        callback.onSuccess(bundleData);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundleData, int errorCode, int subErrorCode, String errMsg) {
        callback.onFailure(errorCode, errMsg);
    }
}
