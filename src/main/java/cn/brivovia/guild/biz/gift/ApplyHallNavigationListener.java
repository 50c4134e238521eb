/*
 * Opens GuildApplyHallFragment by class name through the owning fragment when the ActionSpan click
 * callback fires; no argument bundle is passed.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.guild.biz.common.callback.ActionSpan;

/**
 * 点击后打开 GuildApplyHallFragment
 */
final class ApplyHallNavigationListener implements ActionSpan.ClickCallback {

    final ActivationCodeAndUploadFragment fragment;

    ApplyHallNavigationListener(ActivationCodeAndUploadFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final void onClick() {
        fragment.startFragment(GuildApplyHallFragment.class.getName(), null);
    }
}
