/*
 * Handles the result of fetching popular search words. On success, the list is stored in the
 * model's suggestions. On failure, a loading-error stat is recorded and notifyObservers is called
 * on the suggestions list, whose contents stay unchanged.
 */
package cn.brivovia.search.suggestion.popular;

import java.util.List;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.search.model.SuggestModel;

final class PopularDataCallback implements ResultCallback {

    final PopularPresenter presenter;

    PopularDataCallback(PopularPresenter p) {
        presenter = p;
    }

    @Override
    public void onSuccess(Object result) {
        List data = (List) result;
        // A null result is logged as size 0.
        StatLogger.log("PopularSuggestionPresenter#data size %d", data == null ? 0 : data.size());
        ((SuggestModel) presenter.model).getSuggestions().setDataList(data);
    }

    @Override
    public void onFailure(int code, String message) {
        StatAggregator.getInstance().addStat("loadingerror", "ss_rmss");
        StatLogger.log("PopularSuggestionPresenter#data fail");
        ((SuggestModel) presenter.model).getSuggestions().notifyObservers();
    }
}
