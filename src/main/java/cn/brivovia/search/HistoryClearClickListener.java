/*
 * Click listener set as the history panel's clear action; each click records a "btn_deleteall"
 * stat under the "ss_ls" tag through StatAggregator.
 */
package cn.brivovia.search;

import android.view.View;

import cn.brivovia.library.stat.behavior.StatAggregator;

final class HistoryClearClickListener implements View.OnClickListener {
    final SearchSuggestionFragment fragment;

    HistoryClearClickListener(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onClick(View view) {
        StatAggregator.getInstance().addStat("btn_deleteall", "ss_ls");
    }
}
