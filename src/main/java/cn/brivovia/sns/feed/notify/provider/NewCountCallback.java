/*
 * Adapts a RequestManager listener to a ResultCallback. A finished request hands its whole result
 * Bundle to onSuccess. An error passes only the error type and message to onFailure, and drops the
 * code and the Bundle.
 */
package cn.brivovia.sns.feed.notify.provider;

import android.os.Bundle;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class NewCountCallback implements RequestManager.RequestListener {
    final ResultCallback callback;

    final NotifyProviderImpl provider;

    NewCountCallback(NotifyProviderImpl notifyProviderImpl, ResultCallback resultCallback) {
        this.provider = notifyProviderImpl;
        this.callback = resultCallback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // When the listener is created by NotifyProviderImpl.fetchNewCount, this Bundle holds
        // "count" and "lastUser" from GetNewNotifyRequest.
        this.callback.onSuccess(bundle);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int type, int code, String message) {
        this.callback.onFailure(type, message);
    }
}
