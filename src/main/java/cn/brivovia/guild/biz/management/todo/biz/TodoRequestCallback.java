/*
 * Public relay from a network listener to a ResultCallback, so code outside this package can build
 * one. Success passes the bundle through, and errors pass only the main code and message, dropping
 * the sub-code. The owner is stored but not read.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class TodoRequestCallback implements RequestManager.RequestListener {

    final GuildTodoApi owner;
    final ResultCallback callback;

    public TodoRequestCallback(GuildTodoApi api, ResultCallback callback) {
        owner = api;
        this.callback = callback;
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
