/*
 * Puts the records loaded by loadHistory into the model's history list, the same list that the
 * history panel displays and HistoryObserver watches.
 */
package cn.brivovia.search.suggestion.history;

import java.util.List;

import cn.brivovia.search.model.ModelCallback;
import cn.brivovia.search.model.SearchHistoryModel;

final class HistoryDataCallback implements ModelCallback {

    final HistoryPresenter presenter;

    HistoryDataCallback(HistoryPresenter p) {
        presenter = p;
    }

    @Override
    public void onSuccess(Object o) {
        List list = (List) o;
        ((SearchHistoryModel) presenter.model).getHistory().setDataList(list);
    }
}
