/*
 * When the result container reports 0, the history, popular and autocomplete panels all receive 8
 * and autocomplete is cancelled; any other value is ignored.
 */
package cn.brivovia.search;

import cn.brivovia.search.widget.OnVisibilityChangedListener;

final class SuggestionVisibilityListener implements OnVisibilityChangedListener {
    final SearchSuggestionFragment fragment;

    SuggestionVisibilityListener(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onVisibilityChanged(int i) {
        if (i == 0) {
            this.fragment.historySuggestions.onPositionChanged(8);
            this.fragment.popularSuggestions.onPositionChanged(8);
            this.fragment.autoCompleteSuggestions.onPositionChanged(8);
            this.fragment.autoCompleteSuggestions.cancelSuggestions();
        }
    }
}
