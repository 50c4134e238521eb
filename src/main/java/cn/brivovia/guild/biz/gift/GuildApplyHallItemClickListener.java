/*
 * Click listener bound to one apply hall tab index; a tap loads that tab through loadTab with true
 * as its second argument.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class GuildApplyHallItemClickListener implements View.OnClickListener {

    final GuildApplyHallFragment fragment;
    final int position;

    GuildApplyHallItemClickListener(GuildApplyHallFragment guildapplyhallfragment, int i) {
        fragment = guildapplyhallfragment;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        fragment.loadTab(position, true);
    }
}
