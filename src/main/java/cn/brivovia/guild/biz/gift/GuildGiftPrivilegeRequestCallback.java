/*
 * Reads the privilege list returned for a guild id and picks which dialog the applying user sees.
 * If any entry's code equals the value_settle string, a settle-game tip opens. In every other case
 * a contact-the-president dialog opens, carrying the guild id and request code. Request errors
 * only show a toast.
 */
package cn.brivovia.guild.biz.gift;

import android.os.Bundle;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.gift.utils.GuildGiftUIHelper;
import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GuildGiftPrivilegeRequestCallback implements RequestManager.RequestFinishListener {

    final GuildGiftApplyPrivilegeCallback privilegeCallback;
    final long guildId;

    GuildGiftPrivilegeRequestCallback(GuildGiftApplyPrivilegeCallback guildgiftapplyprivilegecallback, long l) {
        privilegeCallback = guildgiftapplyprivilegecallback;
        guildId = l;
    }

    @Override
    public final void onRequestError(Request request, Bundle response, int errorCode, int subErrorCode, String msg) {
        // When offline, the generic network-fail toast is shown; otherwise the server's message is
        // shown as a sigh toast.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToastRes(R.string.network_fail);
        } else {
            AccountUtils.showToast(msg, AccountUtils.ToastType.SIGH);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle response) {
        // response is read with no null check, so a finished request must carry a Bundle.
        Privilege privilege = (Privilege) response.getParcelable("privilege");
        // A null privilege, a null list or an empty list goes straight to the contact dialog at
        // the end.
        if (privilege != null && privilege.privilegeInfoList != null && privilege.privilegeInfoList.size() > 0) {
            for (PrivilegeInfo pif : privilege.privilegeInfoList) {
                // Null entries are skipped, and the first match returns, so at most one dialog
                // opens.
                if (pif != null && BrivoViaClientApplication.getInstance().getString(R.string.value_settle).equals(pif.code)) {
                    String titleText = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_no_settled_game_apply);
                    GuildGiftUIHelper.showSettleGameTips(privilegeCallback.context, titleText);
                    return;
                }
            }
            // No entry matched: the same contact dialog and title as the empty-list case are used.
            String titleText = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_no_settled_game_apply);
            GuildGiftUIHelper.showContactGuildManagerDialog(privilegeCallback.context, guildId, privilegeCallback.requestCode, titleText, R.string.guild_gift_apply_contact_guild_president);
            return;
        }
        String titleText = BrivoViaClientApplication.getInstance().getString(R.string.guild_gift_no_settled_game_apply);
        GuildGiftUIHelper.showContactGuildManagerDialog(privilegeCallback.context, guildId, privilegeCallback.requestCode, titleText, R.string.guild_gift_apply_contact_guild_president);
    }
}
