/*
 * Toolbar handler for the modify screen. Back hides the keyboard and then goes back; the right
 * option text submits the edit.
 */
package cn.brivovia.guild.biz.management.settings;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.util.ToastUtil;

final class GuildModifyTitleBarListener extends SubFragmentWrapper.ToolBarClickHandler {
    final GuildModifyFragment fragment;

    GuildModifyTitleBarListener(GuildModifyFragment guildModifyFragment) {
        // ToolBarClickHandler is an inner class, so it needs an enclosing wrapper instance, and
        // the fragment supplies it.
        guildModifyFragment.super();
        this.fragment = guildModifyFragment;
    }

    @Override
    public final void onBackClick() {
        ToastUtil.hideSoftInput(this.fragment.getActivity(), this.fragment.inputView.getWindowToken());
        this.fragment.onBackPressed();
    }

    @Override
    public final void onOptionTextRightClick() {
        GuildModifyFragment.submitModify(this.fragment);
    }
}
