/*
 * Toolbar click handler set in bindToolBar. A tap on the search icon opens
 * SearchSuggestionFragment with the bundle built below and records a btn_search statistic.
 */
package cn.brivovia.gamemanager.home.main.singlegame.fragment;

import android.os.Bundle;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;
import cn.brivovia.search.SearchSuggestionFragment;

final class SearchClickListener extends SubFragmentWrapper.ToolBarClickHandler {
    final SingleGameFragment fragment;

    SearchClickListener(SingleGameFragment fragment) {
        // ToolBarClickHandler is an inner class of SubFragmentWrapper, so this qualified super
        // call makes the fragment its enclosing instance.
        fragment.super();
        this.fragment = fragment;
    }

    @Override
    public final void onSearchIconClick() {
        Bundle bundle = new Bundle();
        bundle.putString("init_tab_alias", "game");
        bundle.putString("from", "dj");
        fragment.startFragment(SearchSuggestionFragment.class, bundle);
        StatAggregator.getInstance().addStat("btn_search", "dj");
    }
}
