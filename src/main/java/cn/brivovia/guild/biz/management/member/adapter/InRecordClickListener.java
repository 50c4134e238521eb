/*
 * Handles a click on a join record's link. It logs a statistics event tagged with the adapter's
 * statId, then opens the business card of the user in the record.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.callback.LinkSpan;
import cn.brivovia.guild.biz.management.member.model.InRecordInfo;
import cn.brivovia.im.biz.group.fragment.GuildBusinessCardFragment;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class InRecordClickListener implements LinkSpan.OnLinkClickListener {
    final InRecordInfo record;

    final InRecordAdapter adapter;

    InRecordClickListener(InRecordAdapter inRecordAdapter, InRecordInfo inRecordInfo) {
        this.adapter = inRecordAdapter;
        this.record = inRecordInfo;
    }

    @Override
    public final void onLinkClick(Object obj) {
        // statId is read here, so the value logged is the one it holds at click time.
        StatAggregator.getInstance().addStatWithExtra("pg_guildcard", "rhthjl_all", String.valueOf(this.adapter.statId));
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", this.record.ucId);
        Framework.getInstance().getNavigator().startFragment(GuildBusinessCardFragment.class.getName(), bundle);
    }
}
