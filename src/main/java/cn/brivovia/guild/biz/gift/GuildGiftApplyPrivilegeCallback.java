/*
 * Takes the user's guild id during a gift apply and, for a valid id, asks the server for the
 * user's guild privileges. The reply goes to GuildGiftPrivilegeRequestCallback, which reads this
 * object's context and request code to choose the dialog it shows.
 */
package cn.brivovia.guild.biz.gift;

import android.content.Context;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;

import jiuyou.lt.R;

final class GuildGiftApplyPrivilegeCallback implements GuildManager.GuildIdListener {

    final GuildGiftApplyInputDialogFragment privilegeDialogFragment;
    /**
     * Context and request code are kept only so the privilege reply handler can open its dialogs
     * with them.
     */
    final Context context;
    final int requestCode;

    GuildGiftApplyPrivilegeCallback(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment, Context context1, int i) {
        privilegeDialogFragment = guildgiftapplyinputdialogfragment;
        context = context1;
        requestCode = i;
    }

    @Override
    public final void onGuildId(long guildId) {
        // Zero or negative ids are treated as invalid: an error toast is shown and no request is
        // sent.
        if (guildId <= 0L) {
            AccountUtils.showToast(BrivoViaClientApplication.getInstance().getString(R.string.add_settled_game_check_guild_error), AccountUtils.ToastType.SIGH);
        } else {
            NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
            Request request = new Request(50001);
            request.setRequestPath("/api/guild.member.listMyPrivilege");
            // With both caches off, each check fetches the privilege list from the server again.
            request.setMemoryCacheEnabled(false);
            request.setDataCacheEnabled(false);
            request.put("guildId", guildId);
            dispatcher.sendRequest(request, new GuildGiftPrivilegeRequestCallback(GuildGiftApplyPrivilegeCallback.this, guildId));
        }
    }
}
