/*
 * Once the guild ID is known, opens a single chat with a fixed target ID. The chat is prefilled
 * with a message formatted from the guild ID and the current account name.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.type.ChatTypes;

import jiuyou.lt.R;

final class FindPasswordGuildIdCallback implements GuildManager.GuildIdListener {
    final GuildFindPasswordFragment fragment;

    FindPasswordGuildIdCallback(GuildFindPasswordFragment guildFindPasswordFragment) {
        this.fragment = guildFindPasswordFragment;
    }

    @Override
    public final void onGuildId(long j) {
        // Index 0 feeds the first format specifier and index 1 the second, so swapping them
        // changes the message that is sent.
        Object[] objArr = new Object[2];
        objArr[0] = Long.valueOf(j);
        AccountInitTask.getInstance().getAccount();
        objArr[1] = AccountUtils.getAccountName();
        ChatController.getInstance(this.fragment.getActivity()).openChatWithType(ChatTypes.ChatType.SingleChat, 40010009L, true, 4, String.format(this.fragment.mApp.getString(R.string.forget_password_default_send_msg), objArr), "gh_all");
    }
}
