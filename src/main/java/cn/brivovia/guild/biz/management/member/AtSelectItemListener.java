/*
 * Turns a tap on a row of the at-select member list into the picker's result. It reads that row's
 * member from the adapter, puts the member's name and id into a Bundle, stores the Bundle as the
 * fragment's result and then pops the fragment.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.member.adapter.AtSelectAdapter;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;

final class AtSelectItemListener implements AtSelectAdapter.ItemClickListener {
    final AtSelectAdapter adapter;
    final GuildMemberAtSelectFragment fragment;

    AtSelectItemListener(GuildMemberAtSelectFragment guildMemberAtSelectFragment, AtSelectAdapter atSelectAdapter) {
        this.fragment = guildMemberAtSelectFragment;
        this.adapter = atSelectAdapter;
    }

    @Override
    public final void onItemClick(int position) {
        GuildMemberAtSelectFragment guildMemberAtSelectFragment = this.fragment;
        GuildMemberInfo member = this.adapter.getMember(position);
        String targetName = member.userName;
        long targetUcId = member.ucId;
        Bundle bundle = new Bundle();
        // The same name is stored under two keys, so a reader of either key gets it.
        bundle.putString("user_name", targetName);
        bundle.putString("at_target_name", targetName);
        bundle.putLong("uc_id", targetUcId);
        // The result is stored before the pop, so it is already set when the fragment closes.
        guildMemberAtSelectFragment.setResultBundle(bundle);
        guildMemberAtSelectFragment.popCurrentFragment();
    }
}
