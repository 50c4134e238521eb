/*
 * Toggles the isEnabled flag of the tapped privilege and redraws the list, so PrivilegeAdapter
 * reads the flag back into each row's checkbox.
 */
package cn.brivovia.guild.biz.management.member.adapter;

import android.view.View;

import cn.brivovia.guild.biz.management.guildmanager.model.PrivilegeInfo;

final class PrivilegeClickListener implements View.OnClickListener {
    final PrivilegeAdapter adapter;
    final int position;

    PrivilegeClickListener(PrivilegeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (((PrivilegeInfo) adapter.privileges.get(position)).isEnabled) {
            ((PrivilegeInfo) adapter.privileges.get(position)).isEnabled = false;
        } else {
            ((PrivilegeInfo) adapter.privileges.get(position)).isEnabled = true;
        }
        // Without this redraw the checkbox would not show the flipped flag until the row is bound
        // again.
        adapter.notifyDataSetChanged();
    }
}
