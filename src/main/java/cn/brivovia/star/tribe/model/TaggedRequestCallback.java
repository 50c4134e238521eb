/*
 * Wraps another request listener and forwards both success and error calls to it unchanged, with
 * the same arguments. It also holds a StarListCallbackTag as its owner alongside the delegate.
 */
package cn.brivovia.star.tribe.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * 带有标记的网络请求回调
 */
public final class TaggedRequestCallback implements RequestManager.RequestFinishListener {

    final StarListCallbackTag owner;
    final RequestManager.RequestFinishListener delegate;

    public TaggedRequestCallback(StarListCallbackTag container, RequestManager.RequestFinishListener resultCallback) {
        this.owner = container;
        this.delegate = resultCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        // The delegate is called directly, so it must be non-null for either callback to work.
        this.delegate.onRequestFinished(request, resultData);
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {
        this.delegate.onRequestError(request, resultData, errorCode, responseCode, errorMsg);
    }
}
