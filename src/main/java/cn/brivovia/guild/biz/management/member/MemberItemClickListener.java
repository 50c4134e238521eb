/*
 * Opens a guild member's business card from the member list. The member's ucid is compared with
 * the signed-in account's ucid to choose which page statistic to log, tagged with the guild id.
 * Then a GuildBusinessCardFragment is started with the member's ucid and the groupId from the
 * fragment's arguments, and the soft keyboard is hidden.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

/** Opens the business card of the member at a list index (the header not counted). */
final class MemberItemClickListener {
    final MemberManagementFragment fragment;

    MemberItemClickListener(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    public final void onItemClick(int position) {
        // position must be a valid index into memberList; it is read again for the bundle.
        long ucid = ((GuildMemberInfo) this.fragment.memberList.get(position)).ucId;
        AccountInitTask.getInstance().getAccount();
        if (ucid == AccountUtils.getUcid()) {
            // The guild id is turned into a string by concatenating it with an empty string. A tap
            // on one's own entry logs pg_myguildcard, and any other entry logs pg_guildcard.
            StatAggregator.getInstance().addStatWithExtras("pg_myguildcard", "ghcylb_all", "" + this.fragment.guildId, "");
        } else {
            StatAggregator.getInstance().addStatWithExtras("pg_guildcard", "ghcylb_all", "" + this.fragment.guildId, "");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", ((GuildMemberInfo) this.fragment.memberList.get(position)).ucId);
        bundle.putLong("groupId", this.fragment.getBundleArguments().getLong("groupId"));
        Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
        // The keyboard is hidden through the input view's window token, after navigation to the
        // card has been requested.
        ToastUtil.hideSoftInput(this.fragment.mApp, this.fragment.inputView.getWindowToken());
    }
}
