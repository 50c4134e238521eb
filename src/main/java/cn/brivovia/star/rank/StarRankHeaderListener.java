/*
 * Handles header bar clicks for the rank pages fragment. A title click broadcasts a notification
 * naming the current tab's rank type. Back delegates to the fragment's onBackPressed, and more
 * opens a popup menu built from the fragment's menu info and list.
 */
package cn.brivovia.star.rank;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.star.rank.model.pojo.StarRankTabInfo;

final class StarRankHeaderListener extends ToolBarClickAdapter {
    private final StarRankListPagesFragment pagesFragment;

    StarRankHeaderListener(StarRankListPagesFragment starRankListPagesFragment) {
        this.pagesFragment = starRankListPagesFragment;
    }

    @Override
    public final void onTitleClick() {
        // tabInfos must be non-null. A currentTab out of range or a null entry sends nothing.
        if (this.pagesFragment.currentTab < this.pagesFragment.tabInfos.size() && this.pagesFragment.tabInfos.get(this.pagesFragment.currentTab) != null) {
            String id = ((StarRankTabInfo) this.pagesFragment.tabInfos.get(this.pagesFragment.currentTab)).getId();
            Bundle bundle = new Bundle();
            // Receivers of sns_star_rank_handle_click_headerbar get result set to true and
            // rank_type set to the current tab's id.
            bundle.putBoolean("result", true);
            bundle.putString("rank_type", id);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("sns_star_rank_handle_click_headerbar", bundle));
        }
    }

    @Override
    public final void onBackClick() {
        this.pagesFragment.onBackPressed();
    }

    @Override
    public final void onMoreClick() {
        // The menu is anchored to mHeaderBar, and its content comes fresh from getMenuInfo and
        // getMenuList on every click.
        PopupMenuManager.getInstance().showPopupMenu(this.pagesFragment.getActivity(), this.pagesFragment.mHeaderBar, this.pagesFragment.getMenuInfo(), this.pagesFragment.getMenuList());
    }
}
