/*
 * Creates the search-history model and, once a view is set, binds the model's history list to that
 * view and starts loading records.
 */
package cn.brivovia.search.suggestion.history;

import android.os.Bundle;

import cn.brivovia.search.mvp.base.BasePresenter;
import cn.brivovia.search.model.SearchHistoryModel;

/**
 * Presenter for HistorySuggestion
 *
 */
public final class HistoryPresenter extends BasePresenter {

    @Override
    public void onCreate(Bundle param) {
        model = new cn.brivovia.search.model.source.SearchHistoryModel();
    }

    @Override
    public void setView(Object genericView) {
        // The list is cleared and observed before the view receives it, and loading starts last,
        // so loaded records meet an observer and an adapter that are already in place.
        view = (HistoryView) genericView;
        ((SearchHistoryModel) model).clear();
        ((SearchHistoryModel) model).getHistory().addObserver(new HistoryObserver(this));
        ((HistoryView) view).showHistoryWords(((SearchHistoryModel) model).getHistory());
        ((SearchHistoryModel) model).loadHistory(new HistoryDataCallback(this));
    }
}
