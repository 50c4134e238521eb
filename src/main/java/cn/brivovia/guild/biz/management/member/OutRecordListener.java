/*
 * When GuildManager delivers the guild id, builds an out-record data source for that guild, makes
 * it the fragment's active data source and gives the same id to the fragment's adapter.
 * outRecordAdapter must already exist at that point.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.guild.biz.management.member.model.RecordDataSources;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class OutRecordListener implements GuildManager.GuildIdListener {
    final OutRecordListFragment fragment;

    OutRecordListener(OutRecordListFragment outRecordListFragment) {
        this.fragment = outRecordListFragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        this.fragment.outRecordSummary = new RecordDataSources.OutRecordDataSource(guildId);
        this.fragment.dataSource = this.fragment.outRecordSummary;
        this.fragment.outRecordAdapter.guildId = guildId;
    }
}
