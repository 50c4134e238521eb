/*
 * Login callback used by GuildManager.loadGuildInfo when no user is logged in. On success it loads
 * the guild info with the manager as request listener, so the response settles the waiting queue
 * as usual. On failure it fails the queue at once, which lets later loadGuildInfo calls start a
 * new load.
 */
package cn.brivovia.guild.biz.myguild.guildinfo;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.account.common.AuthCallback;
import cn.brivovia.account.login2.LoginParams;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.myguild.guildinfo.model.GuildInfoModel;

import org.json.JSONObject;

final class LoginCompletionHandler extends AuthCallback {

    @Override
    public final void onResult(boolean success, String desc, JSONObject data) {
        if (success) {
            AccountInitTask.getInstance().getAccount();
            GuildInfoModel.loadMyGuildInfo(AccountUtils.getUcid(), manager);
            return;
        }
        manager.failPendingInfo();
    }

    final GuildManager manager;

    LoginCompletionHandler(GuildManager manager,
                           LoginParams loginParams) {
        super(loginParams);
        this.manager = manager;
    }
}
