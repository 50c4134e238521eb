/*
 * Handles the home tool bar's actions for IndexFragment. It opens the download page, the popup
 * menu, the search page or chat, and posts a home refresh notification. Searches and refreshes are
 * logged as stats with the fragment's "sy" source.
 */
package cn.brivovia.gamemanager.home.main;

import android.os.Bundle;

import cn.brivovia.gamemanager.activity.HomeActivity;
import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.menu.logic.MenuConfig;
import cn.brivovia.library.uilib.generic.MainToolBar;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PopupMenuManager;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.search.SearchSuggestionFragment;

import org.json.JSONObject;

final class ToolBarActionListener implements MainToolBar.ActionListener {
    final IndexFragment fragment;

    ToolBarActionListener(IndexFragment indexFragment) {
        this.fragment = indexFragment;
    }

    @Override
    public final void onDownloadClick() {
        JSONObject jsonObject = new JSONObject();
        // Opens the download_upgrade page with tabIndex 1.
        ToastUtil.putJson(jsonObject, "tabIndex", Integer.valueOf(1));
        AppUtils.switchToPage("download_upgrade", jsonObject, (String) null);
    }

    @Override
    public final void onMenuClick() {
        PopupMenuManager.getInstance().showPopupMenuWithStat(this.fragment.mApp, this.fragment.toolBar, this.fragment.originFrom(), new MenuConfig(), null);
    }

    @Override
    public final void onKeywordClick() {
        // Both keyword actions open the same preset search.
        openRecommendSearch();
    }

    @Override
    public final void onKeywordSearchClick() {
        openRecommendSearch();
    }

    @Override
    public final void onSearchClick() {
        // A plain search opens the game tab with no keyword object.
        Bundle bundle = new Bundle();
        bundle.putString("init_tab_alias", "game");
        bundle.putString("from", "sy");
        this.fragment.startFragment(SearchSuggestionFragment.class, bundle);
        StatAggregator.getInstance().addStat("btn_search", "sy");
    }

    @Override
    public final void onRefreshClick() {
        HomeActivity homeActivity = HomeActivity.getInstance();
        // The refresh notification goes out only while the home activity exists and is not
        // finishing. The two stats are recorded either way.
        if (homeActivity != null && !homeActivity.isFinishing()) {
            this.fragment.sendNotification("base_biz_home_refresh_main", null);
        }
        StatAggregator.getInstance().addStatWithExtras("bar_refresh", "sy_all", "", "");
        StatAggregator.getInstance().addStatWithExtras("bar_top", "sy_all", "", "");
    }

    @Override
    public final void onMessageClick(Bundle bundle) {
        Framework.getInstance().getNavigator().sendMessageSync("im_chat_enter_home", bundle);
    }

    /** Opens the search page preset with the recommended keyword shown in the tool bar. */
    private void openRecommendSearch() {
        // The hint is the keyword that onResume picked or setAdWord set. The search module maps it
        // back to its info object, which may be null. The page still opens in that case, and only
        // the keyword stat is skipped.
        String keyword = this.fragment.toolBar.getSearchHint();
        Bundle bundle = new Bundle();
        bundle.putString("search_recommend_keyword_obj_text", keyword);
        RecommendKeywordInfo recommendKeywordInfo = (RecommendKeywordInfo) Framework.getInstance().getNavigator()
                .sendMessageSync("search_get_recommend_obj_by_keyword", bundle).getParcelable("search_recommend_keyword_obj");
        Bundle bundle2 = new Bundle();
        bundle2.putParcelable("recommend_keyword_info", recommendKeywordInfo);
        bundle2.putString("init_tab_alias", "game");
        bundle2.putString("from", "sy");
        this.fragment.startFragment(SearchSuggestionFragment.class, bundle2);
        StatAggregator.getInstance().addStat("btn_search", "sy");
        if (recommendKeywordInfo != null) {
            StatAggregator.getInstance().addStatWithExtras("btn_newsearch", "sy", recommendKeywordInfo.adWord, "");
        }
    }
}
