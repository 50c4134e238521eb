/*
 * Fills the search box with a keyword chosen from the history adapter's suggestions, without
 * starting a search yet.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.forum.adapter.PostSearchHistoryAdapter;

/**
 * {@link cn.brivovia.gamemanager.forum.adapter.PostSearchHistoryAdapter.PostHistoryKeywordListener} for {@link cn.brivovia.gamemanager.forum.fragment.SearchPostFragment}
 */
final class SearchPostSuggestionListener implements PostSearchHistoryAdapter.PostHistoryKeywordListener {
    final SearchPostFragment fragment;

    SearchPostSuggestionListener(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onKeywordSelected(String keyword) {
        fragment.searchEdit.setText(keyword);
        // The cursor is placed after the last character so that typing continues at the end of the
        // keyword.
        fragment.searchEdit.setSelection(keyword.length());
    }
}
