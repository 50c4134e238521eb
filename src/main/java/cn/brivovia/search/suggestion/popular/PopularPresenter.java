/*
 * Creates the hot-word model and, when given its view, binds the suggestions list to that view and
 * starts fetching.
 */
package cn.brivovia.search.suggestion.popular;

import android.os.Bundle;

import cn.brivovia.search.mvp.base.BasePresenter;
import cn.brivovia.search.model.SuggestModel;
import cn.brivovia.search.model.source.HotWordModel;

/**
 * Presenter for PopularSuggestion
 *
 */
public final class PopularPresenter extends BasePresenter {

    @Override
    public void onCreate(Bundle param) {
        super.onCreate(param);
        model = new HotWordModel();
    }

    @Override
    public void setView(Object genericView) {
        // Clear, observe, show, then fetch, in that order, so fetched words land in a list that
        // the view and PopularObserver already watch.
        view = (PopularView) genericView;
        ((SuggestModel) model).clear();
        ((SuggestModel) model).getSuggestions().addObserver(new PopularObserver(this));
        ((PopularView) view).showPopularWords(((SuggestModel) model).getSuggestions());
        ((SuggestModel) model).fetchSuggestions(new PopularDataCallback(this));
    }
}
