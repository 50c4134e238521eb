/*
 * Keeps the history panel's visibility in step with the history list. On each change it asks the
 * view for VISIBLE when records exist and GONE otherwise.
 */
package cn.brivovia.search.suggestion.history;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

import cn.brivovia.search.model.SearchHistoryModel;

final class HistoryObserver implements Observer {

    final HistoryPresenter presenter;

    HistoryObserver(HistoryPresenter p) {
        presenter = p;
    }

    @Override
    public void update(Observable observable, Object data) {
        if (presenter.view != null) {
            ((HistoryView) presenter.view).onPositionChanged(((SearchHistoryModel) presenter.model).getHistory().getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
