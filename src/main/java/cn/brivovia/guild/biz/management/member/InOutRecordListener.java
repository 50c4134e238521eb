/*
 * Stores the guild id delivered by GuildManager in the in/out record fragment's guildId field and
 * does nothing else.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class InOutRecordListener implements GuildManager.GuildIdListener {
    final InOutRecordFragment fragment;

    InOutRecordListener(InOutRecordFragment inOutRecordFragment) {
        this.fragment = inOutRecordFragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        this.fragment.guildId = guildId;
    }
}
