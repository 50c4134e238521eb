/*
 * Receives a guild id and shows the guild sync option only when the id is positive, so 0 hides it.
 * Each time the option is shown, an exposure stat is logged with a source code that depends on
 * whether the post screen was opened from a guild.
 */
package cn.brivovia.sns.publish;

import android.view.View;

import cn.brivovia.guild.biz.myguild.guildinfo.GuildManager;
import cn.brivovia.library.stat.behavior.StatAggregator;

final class MovingToWhereListener implements GuildManager.GuildIdListener {
    final TopicPostFragment fragment;

    MovingToWhereListener(TopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onGuildId(long guildId) {
        fragment.guildSyncView.setVisibility(guildId > 0 ? View.VISIBLE : View.GONE);
        // The stat is tied to the view's actual visibility rather than to the raw id.
        if (fragment.guildSyncView.getVisibility() == View.VISIBLE) {
            if (fragment.fromGuild) {
                StatAggregator.getInstance().addStat("show_movingtowhere", "ghq_dtfb");
            } else {
                StatAggregator.getInstance().addStat("show_movingtowhere", "qt_dtfb");
            }
        }
    }
}
