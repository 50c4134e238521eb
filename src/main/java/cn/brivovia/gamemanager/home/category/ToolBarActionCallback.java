/*
 * Implements the main toolbar actions for the rank page. Download opens the download and upgrade
 * page with tabIndex 1, the menu action shows a stat-recording popup anchored at the fragment's
 * menuAnchor, and refresh scrolls the list to the top. The search, keyword and keyword-search taps
 * all open the same search page and record the same stat, and a message tap is forwarded
 * synchronously.
 */
package cn.brivovia.gamemanager.home.category;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.SearchSuggestionFragment;

import org.json.JSONObject;

final class ToolBarActionCallback implements MainToolBar.ActionListener {
    final CategoryRankFragment fragment;

    ToolBarActionCallback(CategoryRankFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDownloadClick() {
        JSONObject params = new JSONObject();
        ToastUtil.putValue(params, "tabIndex", Integer.valueOf(1));
        AppUtils.navigate("download_upgrade", params, (String) null);
    }

    @Override
    public final void onMenuClick() {
        MenuConfig menuConfig = new MenuConfig();
        // A new, default MenuConfig is built for every tap, and the stat source comes from the
        // fragment's originFrom.
        PopupMenuManager.getInstance().showPopupMenuWithStat(fragment.mApp, fragment.menuAnchor, fragment.originFrom(), menuConfig, null);
    }

    @Override
    public final void onRefreshClick() {
        // A title tap scrolls the list back to the top.
        fragment.scrollToTop();
    }

    @Override
    public final void onSearchClick() {
        Bundle bundle = new Bundle();
        bundle.putString("init_tab_alias", "game");
        bundle.putString("from", "flbd");
        fragment.startFragment(SearchSuggestionFragment.class, bundle);
        StatAggregator.getInstance().addStat("btn_search", "flbd");
    }

    @Override
    public final void onKeywordClick() {
        // Keyword taps reuse onSearchClick, so they open the same page and record the same stat as
        // the search button.
        onSearchClick();
    }

    @Override
    public final void onKeywordSearchClick() {
        onSearchClick();
    }

    @Override
    public final void onMessageClick(Bundle bundle) {
        // The bundle is passed on unchanged, and the message is sent synchronously rather than
        // queued.
        Framework.getInstance().getNavigator().sendMessageSync("im_chat_enter_home", bundle);
    }
}
