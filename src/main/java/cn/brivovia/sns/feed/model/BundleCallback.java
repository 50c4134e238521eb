/*
 * Adapts a network request listener to a ResultCallback and hands the reply Bundle itself to
 * onSuccess, where ActionCallback reports null. Errors forward only the error code and message to
 * onFailure; the network state argument is not passed on.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

public final class BundleCallback implements RequestManager.RequestFinishListener {
    final ResultCallback callback;
    final TopicRepository repository;

    public BundleCallback(TopicRepository repository, ResultCallback callback) {
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        callback.onSuccess(args);
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errCode, int netState, String errMsg) {
        callback.onFailure(errCode, errMsg);
    }
}
