/*
 * Click handler that opens the find-password fragment's help dialog. It ignores the clicked view,
 * so every view it is attached to acts the same.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

final class FindPasswordClickListener implements View.OnClickListener {
    final GuildFindPasswordFragment fragment;

    FindPasswordClickListener(GuildFindPasswordFragment guildFindPasswordFragment) {
        this.fragment = guildFindPasswordFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showHelpDialog();
    }
}
