/*
 * When GuildManager delivers the guild id, builds an in-record data source for that guild, makes
 * it the fragment's active data source and gives the same id to the fragment's adapter.
 * inRecordAdapter must already exist at that point.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.guild.biz.management.member.model.RecordDataSources;
import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;

final class InRecordListListener implements GuildManager.GuildIdListener {
    final InRecordListFragment fragment;

    InRecordListListener(InRecordListFragment inRecordListFragment) {
        this.fragment = inRecordListFragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        this.fragment.inRecordSummary = new RecordDataSources.InRecordDataSource(guildId);
        this.fragment.dataSource = this.fragment.inRecordSummary;
        this.fragment.inRecordAdapter.guildId = guildId;
    }
}
