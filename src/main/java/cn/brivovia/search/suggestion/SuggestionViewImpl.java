/*
 * Coordinates which search suggestion panels are visible. Setting the history, related or
 * auto-complete panel installs a listener that points back to this object, so a visibility change
 * in one panel can hide or show the others and then recompute the divider. The result and
 * recommend panels are only stored. Its own visibility goes through onPositionChanged, which
 * notifies the outside listener only on a real change.
 */
package cn.brivovia.search.suggestion;

import android.view.View;

import cn.brivovia.search.searchbox.SearchView;
import cn.brivovia.search.mvp.base.BaseView;
import cn.brivovia.search.result.SearchResultContainer;
import cn.brivovia.search.suggestion.autocomplete.AutoCompleteContract;
import cn.brivovia.search.suggestion.popular.PopularView;
import cn.brivovia.search.suggestion.history.HistoryView;
import cn.brivovia.search.widget.OnVisibilityChangedListener;

import jiuyou.lt.R;

public final class SuggestionViewImpl extends BaseView implements SuggestionView {

    SearchView recommendPanel;
    HistoryView historyPanel;
    PopularView relatedPanel;
    AutoCompleteContract suggestionAdapter;
    SearchResultContainer resultPanel;
    OnVisibilityChangedListener visibilityListener;
    /**
     * Looked up from the root view at construction; updateDividerVisibility tolerates it being
     * null.
     */
    View dividerLine;

    public SuggestionViewImpl(View view) {
        super(view);
        dividerLine = view.findViewById(R.id.search_divide_line);
    }

    @Override
    public final void setHistoryPanel(HistoryView historyView) {
        historyPanel = historyView;
        // The listener reads this object's fields when an event arrives, so panels set later still
        // take part.
        historyPanel.setVisibilityListener(new HistoryVisibilityListener(this));
    }

    @Override
    public final void setRelatedPanel(PopularView popularView) {
        relatedPanel = popularView;
        relatedPanel.setVisibilityListener(new RelatedVisibilityListener(this));
    }

    @Override
    public final void setSuggestionAdapter(AutoCompleteContract autoCompleteContract) {
        suggestionAdapter = autoCompleteContract;
        // Auto-complete visibility drives the others: showing it hides history and related, and
        // hiding it restores them.
        suggestionAdapter.setVisibilityListener(new SuggestionVisibilityListener(this));
    }

    @Override
    public final HistoryView getHistoryPanel() {
        return historyPanel;
    }

    @Override
    public final AutoCompleteContract getSuggestionAdapter() {
        return suggestionAdapter;
    }

    @Override
    public final SearchResultContainer getResultPanel() {
        return resultPanel;
    }

    @Override
    public final void setRecommendPanel(SearchView searchView) {
        this.recommendPanel = searchView;
    }

    @Override
    public final SearchView getRecommendPanel() {
        return recommendPanel;
    }

    @Override
    public final void setResultPanel(SearchResultContainer searchResultContainer) {
        resultPanel = searchResultContainer;
    }

    /**
     * The divider shows only when both history and related panels exist and both report
     * canLoadMore. For example, history shown and related hidden gives GONE.
     */
    final void updateDividerVisibility() {
        if (dividerLine != null) {
            if (historyPanel != null && relatedPanel != null) {
               dividerLine.setVisibility((historyPanel.canLoadMore() && relatedPanel.canLoadMore() ? View.VISIBLE : View.GONE));
            } else {
                dividerLine.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final boolean canLoadMore() {
        // isShown is true only when the root view and all its ancestors are visible and attached.
        return getView().isShown();
    }

    @Override
    public final void onPositionChanged(int i) {
        // Calls with the current value return early, so they neither reset the view nor notify the
        // listener.
        if (getView().getVisibility() == i) {
            return;
        }

        getView().setVisibility(i);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(i);
        }
    }

    @Override
    public final void setVisibilityListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }
}
