/*
 * Contract for a search result panel. It is first bound to its host wrapper, container view and
 * suggestion view, then asked to show results.
 */
package cn.brivovia.search.result;

import android.view.View;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.search.suggestion.SuggestionView;
import cn.brivovia.search.widget.SearchResultCallback;

public interface SearchResultContainer extends SearchResultCallback {
    void bindWrapper(BaseFragmentWrapper baseFragmentWrapper, View view, SuggestionView suggestionView);

    void showResult();
}
