/*
 * Supplies popular search words. fetchSuggestions builds an API request for the hot-word path on
 * host 1, with data and memory caching, page params (1, 12) and PopularQueries as the result type.
 * HotWordResponseHandler then turns the reply into a list of strings for the callback. hotWordList
 * is only replaced by clear() and returned by getSuggestions; fetch results go to the callback,
 * not into it.
 */
package cn.brivovia.search.model.source;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.model.SuggestModel;
import cn.brivovia.search.model.pojo.PopularQueries;
import cn.brivovia.sns.base.loader.ApiRequestTask;
import cn.brivovia.sns.base.loader.TaskParams;

import java.util.List;

/**
 * 热门搜索词
 */
public final class HotWordModel implements SuggestModel {

    /**
     * Null until clear() is first called.
     */
    ListDataModel<String> hotWordList;

    @Override
    public final void clear() {
        this.hotWordList = new ListDataModel<>();
    }

    @Override
    public final ListDataModel<String> getSuggestions() {
        return this.hotWordList;
    }

    @Override
    public final void fetchSuggestions(ResultCallback<List<String>> callback) {
        TaskParams.TaskParamsBuilder taskParamsBuilder = new TaskParams.TaskParamsBuilder().setHost(1).setUri("/api/game.search.getHotWord");
        // 缓存一天
        taskParamsBuilder.params.dataCacheEnabled = true;
        taskParamsBuilder.params.memoryCacheEnabled = true;
        taskParamsBuilder.params.cacheTime = 86400;
        TaskParams taskParams = taskParamsBuilder.setPageParams(new TaskParams.PageParams(1, 12)).setResultClass(PopularQueries.class).build();
        new ApiRequestTask(taskParams).execute(new HotWordResponseHandler(this, callback));
    }

}
