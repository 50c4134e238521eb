/*
 * Forwards the result of a basic-info update request to the controller's result listener. It shows
 * a toast when the server code fails the Result check or when the request errors. On both paths a
 * bundle still reaches the listener, so the caller always gets one callback.
 */
package cn.brivovia.sns.user.homepage.controller;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class BasicInfoRequestCallback implements RequestManager.RequestFinishListener {
    final IResultListener listener;
    final UserInfoController controller;

    BasicInfoRequestCallback(UserInfoController controller, IResultListener resultCb) {
        this.controller = controller;
        listener = resultCb;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The bundle is expected to hold a ResultState under this key. The toast below is only a
        // notice and does not stop the bundle reaching the listener.
        ResultState rs = data.getParcelable("result_state_info");
        if (!Result.checkResultByCode(rs.code)) {
            ToastUtil.showToast(R.string.friend_accept_failed_server_error);
        }

        listener.onResult(data);
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorType, int errorCode, String errorMeesage) {
        // A new ResultState is stored under the key the success path reads, so a listener that
        // reads result_state_info finds a value on error too.
        data.putParcelable("result_state_info", new ResultState());
        // Network availability picks the message: with no network the network notice is shown,
        // otherwise the generic failure text.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
        }

        listener.onResult(data);
    }
}
