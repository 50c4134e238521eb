/*
 * Pass-through request listener used by TopicRepository.deleteComment. Success and error calls
 * both go to the wrapped delegate, with every argument forwarded as received, including the
 * network state.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class ForwardingCallback implements RequestManager.RequestFinishListener {
    final RequestManager.RequestFinishListener delegate;
    final TopicRepository repository;

    ForwardingCallback(TopicRepository repository, RequestManager.RequestFinishListener delegate) {
        this.repository = repository;
        this.delegate = delegate;
    }

    @Override
    public void onRequestFinished(Request request, Bundle args) {
        delegate.onRequestFinished(request, args);
    }

    @Override
    public void onRequestError(Request request, Bundle args, int errCode, int netState, String errMsg) {
        delegate.onRequestError(request, args, errCode, netState, errMsg);
    }
}
