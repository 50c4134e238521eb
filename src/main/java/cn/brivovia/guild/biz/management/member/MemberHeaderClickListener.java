/*
 * Handles toolbar taps on the member management screen. A title tap hides the keyboard and jumps
 * the member list to its first row. A tap on the right option text logs a batch-manage statistic
 * and shows a popup menu anchored to the toolbar view, built from the fragment's menu config and
 * menu list.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.library.uilib.adapter.template.subfragment.ToolBarController;
import cn.brivovia.library.util.PopupMenuManager;

final class MemberHeaderClickListener extends SubFragmentWrapper.ToolBarClickHandler {
    final MemberManagementFragment fragment;
    final ToolBarController toolBarController;

    MemberHeaderClickListener(MemberManagementFragment memberManagementFragment, ToolBarController toolBarController) {
        // SubFragmentWrapper.ToolBarClickHandler is an inner class, so its constructor needs an
        // enclosing instance, and the fragment passed in serves as that outer instance.
        memberManagementFragment.super();
        this.fragment = memberManagementFragment;
        this.toolBarController = toolBarController;
    }

    @Override
    public final void onTitleClick() {
        this.fragment.hideKeyboard();
        this.fragment.listView.setSelection(0);
    }

    @Override
    public final void onOptionTextRightClick() {
        this.fragment.hideKeyboard();
        StatAggregator.getInstance().addStatWithExtras("btn_batchmanage", "gh_cygl", null, null);
        // The fields set below are written onto the object getMenuInfo returns, and that same
        // object is then handed to the popup manager.
        MenuConfig menuInfo = this.fragment.getMenuInfo();
        // The guild member entries are sent back to the fragment.
        menuInfo.guildMemberActions = this.fragment;
        // Only the batch-manage entries stay; downloads, upgrades, feedback and settings are
        // switched off on the config.
        menuInfo.showDownload = false;
        menuInfo.showGameUpgrade = false;
        menuInfo.showFeedback = false;
        menuInfo.showSetting = false;
        PopupMenuManager.getInstance().showPopupMenu(this.fragment.mApp, this.toolBarController.getView(), menuInfo, this.fragment.getMenuList());
    }
}
