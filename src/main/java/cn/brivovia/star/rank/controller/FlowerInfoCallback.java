/*
 * Adapts the flower-info response to the generic listener contract. Success yields a Bundle with
 * "result" true and the UserFlowerInfo under "bundle_data"; failure yields "result" false plus the
 * error code and message. Nothing is shown to the user and nothing is broadcast, unlike the buy
 * and gift callbacks.
 */
package cn.brivovia.star.rank.controller;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfo;

final class FlowerInfoCallback implements ObjectCallback
{
    final StarRankController controller;
    final IResultListener listener;

    FlowerInfoCallback(StarRankController controller, IResultListener listener)
    {
        this.controller = controller;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(Parcelable result)
    {
        // The cast relies on the request having UserFlowerInfo as its result class, as
        // getUserFlowerInfo sets it.
        UserFlowerInfo resultObj = (UserFlowerInfo) result;
        if (listener != null)
        {
            Bundle resultData = new Bundle();
            resultData.putBoolean("result", true);
            resultData.putParcelable("bundle_data", resultObj);
            listener.onResult(resultData);
        }
    }

    @Override
    public final void onError(long requestId, int errorCode, String errorMsg)
    {
        // With no listener the error is dropped without any toast.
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
