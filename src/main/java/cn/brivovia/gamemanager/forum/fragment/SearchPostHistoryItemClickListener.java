/*
 * Handles taps in the search history list. A row with an item runs a search for its text and
 * records a stat. A row whose adapter item is null opens the clear-history dialog instead.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;
import android.widget.AdapterView;

import cn.brivovia.library.stat.behavior.StatAggregator;

/**
 * OnItemClickListener for the search history list of {@link cn.brivovia.gamemanager.forum.fragment.SearchPostFragment}
 */
final class SearchPostHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final SearchPostFragment fragment;

    SearchPostHistoryItemClickListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object object = fragment.historyAdapter.getItem(position);
        if (object != null) {//历史纪录
            fragment.search(object.toString());

            // The stat carries the tapped keyword and the game id, both as strings.
            StatAggregator.getInstance().addStatWithExtras("btn_words", fragment.statSource + "bksy_all", object.toString(), fragment.gameId + "");
        } else {//清除历史记录
            fragment.showClearHistoryDialog();
        }
    }
}
