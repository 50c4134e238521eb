/*
 * Contract for search suggestions: a list model, a fetch that reports the suggestion list through
 * a callback, and clearing.
 */
package cn.brivovia.search.model;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.List;

/**
 * 搜索建议
 */
public interface SuggestModel {

    ListDataModel<String> getSuggestions();

    void fetchSuggestions(ResultCallback<List<String>> callback);

    /**
     * 清除所有建议
     */
    void clear();

}
