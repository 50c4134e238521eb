/*
 * Forwards every click on the view it is attached to to the fragment's handleClick, whichever view
 * it is.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.view.View;

final class ManagerClickListener implements View.OnClickListener {
    final GuildManagerFragment fragment;

    ManagerClickListener(GuildManagerFragment owner) {
        fragment = owner;
    }

    @Override
    public final void onClick(View v) {
        fragment.handleClick();
    }
}
