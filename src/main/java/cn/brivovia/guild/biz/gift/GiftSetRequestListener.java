/*
 * Receives the outcome of a network request on behalf of GuildGiftSetConditionFragment. Success
 * broadcasts status, apply and manage notifications, then dismisses the fragment's loading dialog,
 * calls onConditionSaved and closes the fragment; failure only dismisses the dialog and explains
 * the error in a toast.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 公会-礼包设置-网络请求回调
 */
final class GiftSetRequestListener implements RequestManager.RequestFinishListener {

    final GuildGiftSetConditionFragment fragment;

    GiftSetRequestListener(GuildGiftSetConditionFragment fragmentNode) {
      fragment = fragmentNode;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
      Bundle data = new Bundle();
      // The response is nested under result_data next to the fragment's showManualReleaseSuccess
      // flag, so receivers of guild_gift_set_status_changed get both in one bundle.
      data.putBundle("result_data", bundle);
      data.putBoolean("show_manual_release_success", fragment.showManualReleaseSuccess);
      fragment.getEnvironment().sendNotification(Notification2.create("guild_gift_set_status_changed", data));
      fragment.getEnvironment().sendNotification(Notification2.create("guild_apply_gift_success", null));
      // This notification goes through the framework navigator rather than the fragment's
      // environment.
      Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_gift_manage_event"));
      
      LoadingDialogs.dismiss(fragment.loadingDialog);
      fragment.onConditionSaved();
      fragment.closeFragment();
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorType, String message) {
        LoadingDialogs.dismiss(fragment.loadingDialog);
        // Without any network a fixed failure toast is shown and the error code is ignored.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE)
            ToastUtil.showToast(R.string.network_fail);
        else
        {
            message = ErrorMessages.getMessage(errorCode, message);
            // When ErrorMessages yields no text, no toast is shown at all.
            if (!TextUtils.isEmpty(message))
                ToastUtil.showTextToast(message);
        }
    }

}
