/*
 * Turns the finish or the failure of a request into one onResult call on the caller's
 * IResultListener.
 */
package cn.brivovia.sns.user.info.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

/**
 * Answers "user_profile_guide_check": the caller gets the guide info under "resultData", or an
 * empty bundle when the check failed.
 */
final class ProfileGuideCheckCallback implements RequestManager.RequestFinishListener {
    final LoginGuideController controller;
    final IResultListener listener;

    ProfileGuideCheckCallback(LoginGuideController controller, IResultListener listener) {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public void onRequestFinished(Request request, Bundle resultData) {
        // The request's bundle is passed through unchanged; with no listener the answer is
        // dropped.
        if (listener != null) {
            listener.onResult(resultData);
        }
    }

    @Override
    public void onRequestError(Request request, Bundle resultData, int errorType, int errorCode, String message) {
        // The error type, code and message are not passed on; the caller only sees an empty
        // bundle.
        if (listener != null) {
            listener.onResult(new Bundle());
        }
    }
}
