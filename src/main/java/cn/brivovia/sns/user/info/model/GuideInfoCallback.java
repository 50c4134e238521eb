/*
 * Relays the end of a request to another RequestFinishListener, success and error alike, with
 * every argument unchanged.
 */
package cn.brivovia.sns.user.info.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Passes the answer of the guide check on to the caller's listener.
 */
final class GuideInfoCallback implements RequestManager.RequestFinishListener {
    final UserProfileModelImpl owner;
    final RequestManager.RequestFinishListener listener;

    GuideInfoCallback(UserProfileModelImpl owner, RequestManager.RequestFinishListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // A null listener makes both callbacks do nothing, so the answer is simply dropped.
        if (listener != null) {
            listener.onRequestFinished(request, resultData);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String message) {
        // Error type, code and message go through as received, so the wrapped listener sees the
        // same failure.
        if (listener != null) {
            listener.onRequestError(request, resultData, errorType, errorCode, message);
        }
    }
}
