/*
 * Reads a result bundle and decides how to open a chat about a game's gift. A failed result
 * dismisses the spinner and shows either a network toast or the server's error message. A success
 * with resultData true opens a single chat with the president, prefilled with formatted text. A
 * success with resultData false sends a guild group request instead, and
 * GiftContactGroupRequestListener then reads this object's package-visible fields and dismisses
 * the spinner.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GiftAssignResultListener extends IResultListener {
    /**
     * These four fields are package-visible because GiftContactGroupRequestListener reads them
     * through its owner reference.
     */
    final String gameName;
    final Context context;
    final long guildId;
    final LoadingDialog spinningDialog;
    private final long presidentUcid;
    private final int chatContentId;

    GiftAssignResultListener(LoadingDialog spinningDialog, long presidentUcid, int chatContentId, String gameName, Context context, long guildId) {
        this.spinningDialog = spinningDialog;
        this.presidentUcid = presidentUcid;
        this.chatContentId = chatContentId;
        this.gameName = gameName;
        this.context = context;
        this.guildId = guildId;
    }

    @Override
    public final void onResult(Bundle bundle) {
        if (bundle.getBoolean("result")) {
            if (bundle.getBoolean("resultData")) {
                LoadingDialogs.dismiss(spinningDialog);
                // Only a positive presidentUcid opens the chat. Zero or a negative value shows the
                // settled-game error toast instead.
                if (presidentUcid > 0) {
                    // chatContentId is looked up as a string resource and formatted with gameName
                    // as its only argument.
                    String s = String.format(BrivoViaClientApplication.getInstance().getString(chatContentId), gameName);
                    ChatController.getInstance(context)
                            .openChatWithType(ChatTypes.ChatType.SingleChat, presidentUcid, false, 4, s, "ghlb_all");

                } else {
                    AccountUtils.showToast(BrivoViaClientApplication.getInstance()
                            .getString(R.string.add_settled_game_check_guild_error), AccountUtils.ToastType.SIGH);
                }
            } else {
                // The spinner stays up on this branch. GiftContactGroupRequestListener dismisses
                // it when the group request finishes or fails.
                NetworkDispatcher.getInstance().sendRequest(RequestFactory.createGuildGroupRequest(guildId, 2), new GiftContactGroupRequestListener(this));
            }
        } else {
            LoadingDialogs.dismiss(spinningDialog);
            // With no network, the generic network-failure toast replaces the server's error
            // message.
            if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
                ToastUtil.showToast(R.string.network_fail);
            } else {
                AccountUtils.showToast(bundle.getString("error_message"), AccountUtils.ToastType.SIGH);
            }
        }
    }
}
