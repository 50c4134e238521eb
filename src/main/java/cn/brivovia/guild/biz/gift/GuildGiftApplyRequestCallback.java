/*
 * Finishes a gift apply request for the apply input dialog. Both paths do nothing once the
 * fragment is no longer added, and they first dismiss its loading dialog. Errors become a toast or
 * a notice dialog, chosen by network state and then by code. A success either updates the shown
 * contribution or completes the apply.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.gift.utils.GuildGiftUIHelper;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GuildGiftApplyRequestCallback implements RequestManager.RequestFinishListener {

    final GuildGiftApplyInputDialogFragment dialogFragment;
    final int requestCode;

    GuildGiftApplyRequestCallback(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment, int i) {
        dialogFragment = guildgiftapplyinputdialogfragment;
        requestCode = i;
    }

    @Override
    public final void onRequestError(Request request, Bundle response, int httpCode, int stateCode, String msg) {
        if (dialogFragment.isAdded()) {
            LoadingDialogs.dismiss(dialogFragment.loadingDialog);
            // With no network, the network-fail toast is shown in place of any server code or
            // message.
            if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                ToastUtil.showToastRes(R.string.network_fail);
                return;
            }
            // The codes are matched against httpCode; each matched branch returns at once.
            if (httpCode == 5002406) {
                GuildGiftApplyInputDialogFragment.access$5700(dialogFragment, msg);
                return;
            } else if (httpCode == 5002805) {
                // For this code, the activity and the stored request code go to the dialog
                // fragment's handler, and then the wait dialog closes.
                GuildGiftApplyInputDialogFragment.access$4800(dialogFragment, dialogFragment.getActivity(), requestCode);
                dialogFragment.dismissWaitDialog();
                return;
            } else if (httpCode == 5002447) {
                // The two notice-dialog codes differ only in the boolean passed to
                // showNoticeDialog.
                GuildGiftUIHelper.showNoticeDialog(dialogFragment.getActivity(), msg, true);
                dialogFragment.dismissWaitDialog();
                return;
            } else if (httpCode == 5002455) {
                GuildGiftUIHelper.showNoticeDialog(dialogFragment.getActivity(), msg, false);
                dialogFragment.dismissWaitDialog();
                return;
            } else {
                // Any other code shows the server message as a sigh toast.
                AccountUtils.showToast(msg, AccountUtils.ToastType.SIGH);
                return;
            }
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle response) {
        if (dialogFragment.isAdded()) {
            LoadingDialogs.dismiss(dialogFragment.loadingDialog);
            // A contribution key means the reply only updates the contribution: e.g. contribution
            // 30 is stored, refreshAmount redraws, and no notifications are sent.
            if (response != null && response.containsKey("contribution")) {
                dialogFragment.contribution = response.getInt("contribution");
                dialogFragment.refreshAmount();
            } else {
                // Otherwise the apply is treated as done, which also covers a null response. The
                // caller's callback gets null, and the event bus and navigator each get a
                // notification. The response then goes to access$5600.
                if (dialogFragment.resultCallback != null) {
                    dialogFragment.resultCallback.onResult(null);
                }
                dialogFragment.getEventBus().sendNotification(Notification2.create("guild_gift_apply_gift_success", null));
                Framework.getInstance().getNavigator().sendNotification(Notification2.create("guild_gift_manage_event"));
                dialogFragment.dismissWaitDialog();
                GuildGiftApplyInputDialogFragment.access$5600(dialogFragment, response);
            }
        }
    }
}
