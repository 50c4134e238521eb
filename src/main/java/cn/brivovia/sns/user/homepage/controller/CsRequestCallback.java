/*
 * Handles the CS half of the two profile fetches that get_user_info_request starts, and merges its
 * JSON into the controller's shared UserHomePageInfo. Each callback updates the controller's
 * successCount, pendingRequests and error fields. Whichever callback removes the last pending
 * request reports to the listener. A success adds one and a failure subtracts one, so the merged
 * info goes out only when both requests succeed; otherwise the last recorded error code and
 * message are sent.
 */
package cn.brivovia.sns.user.homepage.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.user.homepage.model.request.CsUserInfoTask;
import cn.brivovia.sns.user.homepage.model.request.SnsUserInfoTask;
import cn.brivovia.sns.user.info.model.pojo.UserHomePageInfo;

final class CsRequestCallback implements RequestManager.RequestFinishListener {
    final IResultListener listener;
    final UserInfoController controller;
    /**
     * The task this callback was made for. It is the key removed from pendingRequests and decides
     * which parser runs.
     */
    final CombinedRequestBase request;

    CsRequestCallback(UserInfoController controller, CombinedRequestBase req, IResultListener resultCb) {
        this.controller = controller;
        request = req;
        listener = resultCb;
    }

    @Override
    public final void onRequestFinished(Request finishedRequest, Bundle data) {
        controller.successCount += 1;
        // Removal happens before the size check below, so the second callback to arrive sees an
        // empty list and does the reporting.
        controller.pendingRequests.remove(this.request);

        // Parsing starts from whatever the other request already filled in, so CS and SNS fields
        // build up in one object in either arrival order.
        UserHomePageInfo info = controller.homePageInfo;
        String infoJson = data.getString("user_home_page_info_string");
        if (request instanceof CsUserInfoTask) {
            info = UserHomePageInfo.parseFromCS(
                    ToastUtil.toJsonObject(infoJson), info);
        } else if (request instanceof SnsUserInfoTask) {
            info = UserHomePageInfo.parseFromSNS(
                    ToastUtil.toJsonObject(infoJson), info);
        }
        controller.homePageInfo = info;

        if (controller.pendingRequests.size() == 0 && listener != null) {
            int code = controller.errorCode;
            String msg = controller.errorMessage;
            if (listener != null) {
                // The count is 2 only if both requests succeeded; one success and one failure
                // leave it at 0 (+1, then -1).
                if (controller.successCount == 2) {
                    data.putParcelable("user_home_page_info",
                            controller.homePageInfo);
                    listener.onResult(data);
                    // Cleared after delivery so a later fetch does not merge into this result.
                    controller.homePageInfo = null;
                } else {
                    // 有请求失败时，返回错误信息
                    Bundle b = new Bundle();
                    b.putString("error_message",
                            msg);
                    b.putInt(
                            "result_failed_error_code",
                            code);
                    listener.onResult(b);
                }
            }
        }
    }

    @Override
    public final void onRequestError(Request finishedRequest, Bundle data, int errorCode, int errorType, String message) {
        // Subtracting keeps the round's count below 2, so the partner's later success cannot
        // report full data.
        controller.successCount -= 1;
        controller.errorCode = errorCode;
        controller.errorMessage = message;
        controller.pendingRequests.remove(request);

        // Only the last outstanding request reports. An earlier error just records its code and
        // message for the other callback to send.
        if (controller.pendingRequests.size() != 0 || listener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("error_message", message);
        bundle.putInt("result_failed_error_code", errorCode);
        listener.onResult(bundle);
    }
}
