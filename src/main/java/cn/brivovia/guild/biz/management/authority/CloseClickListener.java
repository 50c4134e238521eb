/*
 * Forwards a click on its view to the management fragment's handleClose and keeps no state of its
 * own.
 */
package cn.brivovia.guild.biz.management.authority;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final GuildAuthorityManagementFragment fragment;

    CloseClickListener(GuildAuthorityManagementFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.handleClose();
    }
}
