/*
 * Runs the same search steps as the history tag listener, but for a popular tag;
 * SearchSuggestionFragment.onNotify repeats these steps for popular-suggestion notifications.
 */
package cn.brivovia.search;

import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

final class PopularSuggestionClickListener implements ValueListener {
    final SearchSuggestionFragment fragment;

    PopularSuggestionClickListener(SearchSuggestionFragment searchSuggestionFragment) {
        this.fragment = searchSuggestionFragment;
    }

    @Override
    public final void onValue(Object value) {
        String word = (String) value;
        this.fragment.searchBar.setText(word);
        this.fragment.suggestionsPanel.onPositionChanged(8);
        this.fragment.hideKeyboard();
        this.fragment.searchResult.showResult();
        this.fragment.autoCompleteSuggestions.cancelSuggestions();
        this.fragment.historySuggestions.addHistoryRecord(word);
        // The two stats use different tags: "ss_rmss" for the search event but "ss_rm" in the
        // count key, e.g. "btn_words`ss_rm`abc`" for input "abc".
        StatAggregator.getInstance().addStatWithExtra("btn_search", "ss_rmss", this.fragment.searchParams.getInputText());
        StatAggregator.getInstance().incrementCount("btn_words`ss_rm`" + this.fragment.searchParams.getInputText() + "`");
    }
}
