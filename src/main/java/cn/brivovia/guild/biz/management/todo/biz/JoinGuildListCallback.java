/*
 * Relays the join list network result to a ResultCallback. The finished bundle goes to onSuccess,
 * and errors forward just the main error code and message, without the sub-code. The owner field
 * is kept but unused in this class.
 */
package cn.brivovia.guild.biz.management.todo.biz;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class JoinGuildListCallback implements RequestManager.RequestListener {

    final GuildTodoApi owner;
    final ResultCallback callback;

    JoinGuildListCallback(GuildTodoApi api, ResultCallback callback) {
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
