/*
 * Confirm action of the contact-the-guild-manager dialog. It shows a loading dialog, then sends
 * request 7101 to the path /combine with the gid. Both this object and the loading dialog are
 * handed to CombineRequestListener. context, guildId and type are package-visible, so that
 * listener can read them through the reference it receives.
 */
package cn.brivovia.guild.biz.gift.utils;

import android.content.Context;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.LoadingDialog;

import jiuyou.lt.R;

/**
 * 联系会长
 *
 */
final class GiftCombineDialogListener implements ActionCallbackHelper.ActionCallback {

    final Context context;
    final int gid;
    final long guildId;
    final int type;

    GiftCombineDialogListener(Context context, int gid, long guildId, int type) {
        this.context = context;
        this.gid = gid;
        this.guildId = guildId;
        this.type = type;
    }

    @Override
    public final void onConfirm() {
        StatLogger.log("Close dialog");

        // 弹出获取联系人框
        final LoadingDialog loadingDialog = LoadingDialogs.create(context,
                BrivoViaClientApplication.getInstance().getString(R.string.wait_check_post));
        LoadingDialogs.show(loadingDialog);

        // 按gid查询联系人
        NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
        int gid = this.gid;
        Request request = new Request(7101);
        request.setRequestPath("/combine");
        request.put("gid", gid);
        // The cache time of 600, together with memory and data caching, lets repeated confirms for
        // the same gid be answered from cache rather than the network.
        request.setCacheTime(600);
        request.setMemoryCacheEnabled(true);
        request.setDataCacheEnabled(true);
        dispatcher.sendRequest(request, new CombineRequestListener(this, loadingDialog));
    }
}
