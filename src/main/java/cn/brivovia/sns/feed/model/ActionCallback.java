/*
 * Adapts a network request listener to a ResultCallback for requests whose reply the caller does
 * not receive. Success reports a null result. Errors pass on only the error code and message; the
 * network state is dropped.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class ActionCallback implements RequestManager.RequestFinishListener {
    final ResultCallback callback;
    final TopicRepository repository;

    public ActionCallback(TopicRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        callback.onSuccess(null);
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errCode, int netState, String errMsg) {
        callback.onFailure(errCode, errMsg);
    }
}
