/*
 * Reacts to the history panel changing visibility. If the auto-complete list or the result panel
 * reports canLoadMore, history is forced to GONE (8), and in every case the divider is recomputed.
 */
package cn.brivovia.search.suggestion;

import cn.brivovia.search.widget.OnVisibilityChangedListener;

final class HistoryVisibilityListener implements OnVisibilityChangedListener {

    final SuggestionViewImpl suggestionView;

    HistoryVisibilityListener(SuggestionViewImpl suggestionViewImpl) {
        suggestionView = suggestionViewImpl;
    }

    @Override
    public final void onVisibilityChanged(int i) {
        if ((suggestionView.suggestionAdapter != null && suggestionView.suggestionAdapter.canLoadMore()) || (suggestionView.resultPanel != null && suggestionView.resultPanel.canLoadMore())) {
            suggestionView.historyPanel.onPositionChanged(8);
        }
        suggestionView.updateDividerVisibility();
    }
}
