/*
 * Handles the SNS half of the paired profile fetch. It folds its JSON into the controller's shared
 * UserHomePageInfo and updates the same counters and pending list as its CS partner. The callback
 * that empties pendingRequests delivers the outcome: the merged info if successCount reached 2,
 * otherwise an error bundle with the last recorded code and message.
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

final class SnsRequestCallback implements RequestManager.RequestFinishListener {
    final IResultListener listener;
    final UserInfoController controller;
    /**
     * Used both as the key to drop from pendingRequests and to pick between the CS and SNS
     * parsers.
     */
    final CombinedRequestBase request;

    SnsRequestCallback(UserInfoController controller, CombinedRequestBase req, IResultListener resultCb) {
        this.controller = controller;
        request = req;
        listener = resultCb;
    }

    @Override
    public final void onRequestFinished(Request finishedRequest, Bundle data) {
        controller.successCount += 1;
        // This must come before the size check so that exactly the last responder sees zero
        // pending.
        controller.pendingRequests.remove(this.request);

        // Starts from the partner's partial result, if any, so one UserHomePageInfo collects both
        // responses.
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

        // While the CS request is still pending this only stores the parsed info and returns
        // without reporting.
        if (controller.pendingRequests.size() == 0 && listener != null) {
            int code = controller.errorCode;
            String msg = controller.errorMessage;
            if (listener != null) {
                // Example: CS failed earlier (-1), then SNS succeeds (+1), giving 0, so the error
                // bundle is sent instead of the info.
                if (controller.successCount == 2) {
                    data.putParcelable("user_home_page_info",
                            controller.homePageInfo);
                    listener.onResult(data);
                    // Dropped once handed over so the next get_user_info_request starts from null.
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
        // The decrement means any failure in the round rules out the count of 2 needed for
        // success.
        controller.successCount -= 1;
        controller.errorCode = errorCode;
        controller.errorMessage = message;
        controller.pendingRequests.remove(request);

        // If the partner is still pending, only the error details are kept and the partner reports
        // them when it finishes.
        if (controller.pendingRequests.size() != 0 || listener == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("error_message", message);
        bundle.putInt("result_failed_error_code", errorCode);
        listener.onResult(bundle);
    }
}
