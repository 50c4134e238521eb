/*
 * Receives the outcome of the phone binding started by HandselFlowerCallback.onError. On success
 * it repeats the gift request with the parent's original bundle, refresh flag and listener;
 * otherwise it shows a failure toast.
 */
package cn.brivovia.star.rank.controller;

import cn.brivovia.account.phonebind.PhoneBindCallback;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

final class BindPhoneCallback implements PhoneBindCallback
{
    final HandselFlowerCallback parent;

    BindPhoneCallback(HandselFlowerCallback handselFlowerCallback)
    {
        parent = handselFlowerCallback;
    }

    @Override
    public final void phoneBindCallback(boolean isSuccess, String phoneNum, JSONObject jsonObject)
    {
        if (isSuccess)
        {
            parent.controller.handselFlower(parent.requestBundle, parent.needRefresh,
                    parent.listener);
        }
        else
        {
            ToastUtil.showToastRes(R.string.bind_phone_failed);
        }
    }
}
