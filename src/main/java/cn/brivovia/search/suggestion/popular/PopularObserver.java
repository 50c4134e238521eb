/*
 * Keeps the popular-words panel visible only while the suggestions list has entries. On each
 * update it logs the chosen visibility constant before passing it to the view.
 */
package cn.brivovia.search.suggestion.popular;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.search.model.SuggestModel;

final class PopularObserver implements Observer {

    final PopularPresenter presenter;

    PopularObserver(PopularPresenter p) {
        presenter = p;
    }

    @Override
    public void update(Observable observable, Object data) {
        StatLogger.log("PopularSuggestionPresenter#update %d", ((SuggestModel) presenter.model).getSuggestions().getCount() > 0 ? View.VISIBLE : View.GONE);
        // Updates that arrive before a view is set are logged but otherwise ignored.
        if (presenter.view != null) {
            ((PopularView) presenter.view).onPositionChanged(((SuggestModel) presenter.model).getSuggestions().getCount() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
