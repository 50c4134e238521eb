/*
 * Listener for the guild group request sent by GiftAssignResultListener. It opens a group chat
 * with the guild's first group, or reports why it cannot. Both outcomes first dismiss the spinner
 * held by the owning listener. The prefilled chat text is a string resource formatted with the
 * owner's gameName.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.speaker.model.TrumpetSelectListInfo;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import jiuyou.lt.R;

final class GiftContactGroupRequestListener implements RequestManager.RequestFinishListener {
    final GiftAssignResultListener owner;

    GiftContactGroupRequestListener(GiftAssignResultListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        LoadingDialogs.dismiss(owner.spinningDialog);
        final ArrayList<TrumpetSelectListInfo> dataList = resultData.getParcelableArrayList("dataList");
        // Only the first entry of dataList is used. A missing or empty list is reported with the
        // parse-error toast.
        if (dataList != null && dataList.size() > 0) {
            String s = String.format(BrivoViaClientApplication.getInstance()
                    .getString(R.string.guild_gift_apply_contact_guild_group), owner.gameName);
            ChatController.getInstance(owner.context)
                    .openChatWithType(ChatTypes.ChatType.GroupChat, dataList.get(0).groupId, false, 4, s, "ghlb_all");
        } else {
            ToastUtil.showToast(R.string.err_msg_parse_data);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int idErrorCode, int stateCode, String msg) {
        LoadingDialogs.dismiss(owner.spinningDialog);
        // The network check runs when the error arrives. A lost connection shows the generic
        // network toast instead of msg.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_fail);
        } else {
            AccountUtils.showToast(msg, AccountUtils.ToastType.SIGH);
        }
    }
}
