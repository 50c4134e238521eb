/*
 * Click listener that calls the apply hall's static reset; the fragment and index stored at
 * construction are not passed on.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

final class GuildApplyHallResetClickListener implements View.OnClickListener {

    final GuildApplyHallFragment fragment;
    final int position;

    GuildApplyHallResetClickListener(GuildApplyHallFragment guildapplyhallfragment, int i) {
        fragment = guildapplyhallfragment;
        position = i;
    }

    @Override
    public final void onClick(View view) {
        GuildApplyHallFragment.reset();
    }
}
