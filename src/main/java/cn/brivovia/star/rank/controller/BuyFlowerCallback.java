/*
 * Turns the result of a flower purchase request into a Bundle for the caller's listener and shows
 * a toast. On success the bundle carries "result" true and the returned UserFlowerInfoEx. It is
 * also broadcast as "notify_buy_flower_success" through the controller, and the toast names the
 * bought count. On error the listener gets "result" false with the error code and message.
 */
package cn.brivovia.star.rank.controller;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;

import jiuyou.lt.R;

final class BuyFlowerCallback implements ObjectCallback
{
    final StarRankController controller;
    final IResultListener listener;

    /**
     * 为了在成功后提示购买用户购买的数量
     */
    final int count;

    BuyFlowerCallback(StarRankController controller, IResultListener listener, int count)
    {
        this.controller = controller;
        this.listener = listener;
        this.count = count;
    }

    @Override
    public final void onSuccess(Parcelable result)
    {
        UserFlowerInfoEx resultObj = (UserFlowerInfoEx) result;

        Bundle resultData = new Bundle();
        resultData.putBoolean("result", true);
        resultData.putParcelable("bundle_data", resultObj);
        // The listener is optional; the toast and the broadcast below happen even when it is null.
        if (listener != null)
        {
            listener.onResult(resultData);
        }
        // count fills the format argument of buy_flower_success, so buying 5 shows the message
        // with 5.
        ToastUtil.showToast(controller.getEnvironment().getContext().getString(
                R.string.buy_flower_success, count));
        controller.sendNotification("notify_buy_flower_success", resultData);
    }

    @Override
    public final void onError(long requestId, int errorCode, String errorMsg)
    {
        // The server's message is preferred, and the local failure text is used only when errorMsg
        // is null or empty. The request id, not errorCode, is what the toast receives.
        ToastUtil.showErrorToast((int) requestId, !TextUtils.isEmpty(errorMsg) ? errorMsg
                : controller.getEnvironment().getContext().getString(R.string.buy_flower_failed));
        if (listener != null)
        {
            Bundle resultData = new Bundle();
            resultData.putBoolean("result", false);
            resultData.putInt("result_failed_error_code", errorCode);
            resultData.putString("result_failed_error_msg", errorMsg);
            listener.onResult(resultData);
        }
    }
}
