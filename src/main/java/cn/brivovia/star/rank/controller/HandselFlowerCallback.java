/*
 * Handles the response of a gift request and keeps every argument of that request so it can be
 * reported or replayed. On success it builds one Bundle with the result and the echoed ucid,
 * count, buy flag and refresh flag. That bundle goes to the listener and is broadcast as
 * "notify_handsel_flower_success". On one specific request id it starts phone binding with a
 * BindPhoneCallback, which reuses these fields to call StarRankController.handselFlower again; any
 * other error shows a toast. In both error cases the listener still receives a failure bundle.
 */
package cn.brivovia.star.rank.controller;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.account.phonebind.PhoneBindHelper;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.net.api.BaseNetRequest.ObjectCallback;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.star.rank.model.pojo.UserFlowerInfoEx;

import jiuyou.lt.R;

final class HandselFlowerCallback implements ObjectCallback
{
    final boolean needRefresh;
    final int needBuyFlower;
    /**
     * The bundle handed to handselFlower, kept so a retry reads the same ucid, count and buy flag.
     */
    final Bundle requestBundle;
    final int count;
    final IResultListener listener;
    final long ucid;
    final StarRankController controller;

    HandselFlowerCallback(StarRankController controller, int needBuyFlower, long ucid, int count,
            boolean needRefresh, IResultListener listener, Bundle bundle)
    {
        this.controller = controller;
        this.needBuyFlower = needBuyFlower;
        this.ucid = ucid;
        this.count = count;
        this.needRefresh = needRefresh;
        this.listener = listener;
        requestBundle = bundle;
    }

    @Override
    public final void onSuccess(Parcelable result)
    {
        UserFlowerInfoEx resultObj = (UserFlowerInfoEx) result;
        
        Bundle bundle = new Bundle();
        bundle.putBoolean("result", true);
        bundle.putParcelable("bundle_data", resultObj);
        bundle.putInt("bundle_needBuyFlower", needBuyFlower);
        bundle.putLong("ucid", ucid);
        bundle.putInt("count", count);
        bundle.putBoolean("need_refresh", needRefresh);
        if (listener != null)
        {
            listener.onResult(bundle);
        }
        
        // The same bundle object goes both to the listener and to the notification.
        controller.sendNotification("notify_handsel_flower_success", bundle);
    }

    @Override
    public final void onError(long requestId, int errorCode, String errorMsg)
    {
        // the account has to bind a phone first, then the request is retried
        if (requestId == 5000027L)
        {
            // The listener is also told of failure below, so if binding then succeeds and the
            // retry completes, the same listener receives a second result.
            PhoneBindHelper.startBindWithAction("starRank", new BindPhoneCallback(this));
        }
        else
        {
            // Falls back to the local failure text only when errorMsg is null or empty.
            ToastUtil.showErrorToast((int) requestId, !TextUtils.isEmpty(errorMsg) ? errorMsg
                    : controller.getEnvironment().getContext().getString(R.string.handsel_flower_failed));
        }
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
