/*
 * Contract for the object that coordinates the search suggestion panels: the recommend search box,
 * the result container, the auto-complete list, the related panel and the history panel are
 * injected through setters. It extends SearchResultCallback, so the same object is also handed
 * around as a result callback.
 */
package cn.brivovia.search.suggestion;

import cn.brivovia.search.searchbox.SearchView;
import cn.brivovia.search.result.SearchResultContainer;
import cn.brivovia.search.suggestion.autocomplete.AutoCompleteContract;
import cn.brivovia.search.suggestion.popular.PopularView;
import cn.brivovia.search.suggestion.history.HistoryView;
import cn.brivovia.search.widget.SearchResultCallback;

public interface SuggestionView extends SearchResultCallback {

    void setRecommendPanel(SearchView searchView);

    void setResultPanel(SearchResultContainer searchResultContainer);

    void setSuggestionAdapter(AutoCompleteContract autoCompleteContract);

    void setRelatedPanel(PopularView popularView);

    void setHistoryPanel(HistoryView historyView);

    AutoCompleteContract getSuggestionAdapter();

    SearchResultContainer getResultPanel();

    SearchView getRecommendPanel();

    HistoryView getHistoryPanel();
}
