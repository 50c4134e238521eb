/*
 * Reports the result of a photo-list update to the caller's listener. It shows a toast when the
 * response has no UserPhotoInfo under "photos" or when the request fails. On both paths the bundle
 * is still passed to the listener.
 */
package cn.brivovia.sns.user.homepage.controller;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.info.model.pojo.UserPhotoInfo;

import jiuyou.lt.R;

final class PhotoUpdateCallback implements RequestManager.RequestFinishListener {
    final IResultListener listener;
    final UserInfoController controller;

    PhotoUpdateCallback(UserInfoController controller, IResultListener resultCb) {
        this.controller = controller;
        listener = resultCb;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle data) {
        // The class loader must be set before getParcelable so the Bundle can rebuild
        // UserPhotoInfo, which is an app class and not a platform one.
        data.setClassLoader(UserPhotoInfo.class.getClassLoader());
        UserPhotoInfo upi = data.getParcelable("photos");
        // Missing photos only triggers the server-error toast. The listener still gets the bundle
        // and must check for null itself.
        if (upi == null) {
            ToastUtil.showToast(R.string.friend_accept_failed_server_error);
        }

        listener.onResult(data);
    }

    @Override
    public final void onRequestError(Request request, Bundle data, int errorType, int errorCode, String errorMeesage) {
        // On error a blank ResultState is added so the listener finds the same key the basic-info
        // callback sets.
        data.putParcelable("result_state_info", new ResultState());
        // Which toast appears depends only on whether the device currently has a network.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.more_packet_network_unavailable_notice);
        } else {
            ToastUtil.showToast(R.string.response_msg_update_nickname_fail);
        }

        listener.onResult(data);
    }
}
