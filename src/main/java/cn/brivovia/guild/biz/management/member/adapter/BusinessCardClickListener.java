/*
 * Handles a click on a member's name in an exit-record row. It logs a statistics event tagged with
 * the owning adapter's guild id, then opens the business card screen for that record's user.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.guild.biz.management.member.model.OutRecordInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class BusinessCardClickListener implements LinkSpan.OnLinkClickListener {
    final OutRecordAdapter adapter;
    final OutRecordInfo info;

    BusinessCardClickListener(OutRecordAdapter adapter, OutRecordInfo info) {
        this.adapter = adapter;
        this.info = info;
    }

    @Override
    public final void onLinkClick(Object target) {
        // guildId is read when the click happens, so a value set on the adapter after the row was
        // bound is the one that gets logged.
        StatAggregator.getInstance().addStatWithExtra(
                "pg_guildcard",
                "rhthjl_all", String.valueOf(adapter.guildId));

        Bundle bundle = new Bundle();
        bundle.putLong("ucid", info.ucId);
        Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
    }
}
