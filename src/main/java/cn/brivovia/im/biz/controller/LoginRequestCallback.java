/*
 * Relays the result of the IM login request started by ImLoginHandler to the state machine
 * listener. The listener gets onSuccess when the request finishes and onFailure on an error. Only
 * failures are recorded as an "ac_lgin_ac_fal" statistic.
 */
package cn.brivovia.im.biz.controller;

import android.os.Bundle;

import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.im.core.manager.ImStateMachine;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.wa.WaEventKey;

final class LoginRequestCallback implements RequestManager.RequestListener {
    final ImStateMachine.StateListener callback;
    final ImLoginHandler parent;

    LoginRequestCallback(ImLoginHandler imLoginHandler, ImStateMachine.StateListener stateListener) {
        this.parent = imLoginHandler;
        this.callback = stateListener;
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String errorMessage) {
        // The listener is optional. With a null listener, the failure statistic is still recorded.
        if (this.callback != null) {
            this.callback.onFailure();
        }
        ImStatistics.record(WaEventKey.forAction("ac_lgin_ac_fal"));
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // A finished request counts as success here without any look at the reply bundle.
        if (this.callback != null) {
            this.callback.onSuccess();
        }
    }
}
