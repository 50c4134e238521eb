/*
 * Retry handler for the position setting screen's state view: it re-runs loadPositionInfo, which
 * in create mode fetches the privileges again.
 */
package cn.brivovia.guild.biz.management.authority;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    final GuildPositionSettingFragment fragment;

    ReloadClickListener(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadPositionInfo();
    }
}
