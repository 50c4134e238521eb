package cn.brivovia.search.suggestion;

import cn.brivovia.search.widget.OnVisibilityChangedListener;

final class RelatedVisibilityListener implements OnVisibilityChangedListener {

    final SuggestionViewImpl suggestionView;

    RelatedVisibilityListener(SuggestionViewImpl suggestionViewImpl) {
        suggestionView = suggestionViewImpl;
    }

    /**
     * Same rule as the history listener: the related panel goes to GONE (8) when auto-complete or
     * results report canLoadMore, then the divider is recomputed.
     */
    @Override
    public final void onVisibilityChanged(int i) {
        if ((suggestionView.suggestionAdapter != null && suggestionView.suggestionAdapter.canLoadMore()) || (suggestionView.resultPanel != null && suggestionView.resultPanel.canLoadMore())) {
            suggestionView.relatedPanel.onPositionChanged(8);
        }
        suggestionView.updateDividerVisibility();
    }
}
