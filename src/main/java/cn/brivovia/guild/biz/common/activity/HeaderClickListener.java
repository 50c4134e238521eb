/*
 * Forwards toolbar clicks to the owning GuildFragmentWrapper. Back, title and more go to the
 * wrapper. Download-manager and search keep ToolBarClickAdapter's behaviour. The right option text
 * does nothing. The listener holds the wrapper for as long as the toolbar holds the listener.
 */
package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

/**
 * {@link GuildFragmentWrapper}的HeaderBar的事件实现
 */
final class HeaderClickListener extends ToolBarClickAdapter {

    final GuildFragmentWrapper wrapper;

    HeaderClickListener(GuildFragmentWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void onBackClick() {
        // Calls onBackPressed directly, which is the same thing the wrapper's own onBackClick
        // does.
        wrapper.onBackPressed();
    }

    @Override
    public void onTitleClick() {
        wrapper.onTitleClick();
    }

    @Override
    public void onDownloadMangerClick() {
        super.onDownloadMangerClick();
    }

    @Override
    public void onSearchIconClick() {
        super.onSearchIconClick();
    }


    @Override
    public void onMoreClick() {
        wrapper.onMoreClick();
    }

    @Override
    public void onOptionTextRightClick() {
      GuildFragmentWrapper.doNothing();
    }
}
