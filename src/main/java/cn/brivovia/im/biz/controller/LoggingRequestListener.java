package cn.brivovia.im.biz.controller;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * Passes both callbacks to the wrapped listener. A null delegate only stops forwarding.
 */
final class LoggingRequestListener implements RequestManager.RequestListener {
    final RequestManager.RequestListener delegate;

    LoggingRequestListener(RequestManager.RequestListener requestListener) {
        this.delegate = requestListener;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.delegate != null) {
            this.delegate.onRequestFinished(request, bundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int code, int subCode, String message) {
        // Every error is recorded with its code and subCode before the delegate is called, even
        // when there is no delegate.
        StatAggregator.getInstance().addStatWithExtra("login_im_commitUserAction", String.valueOf(code), String.valueOf(subCode));
        if (this.delegate != null) {
            this.delegate.onRequestError(request, bundle, code, subCode, message);
        }
    }
}
