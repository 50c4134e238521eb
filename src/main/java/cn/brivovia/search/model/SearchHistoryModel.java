/*
 * Contract for search history: a list model of past keywords, plus add, callback-based load, save
 * and clear.
 */
package cn.brivovia.search.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;

import java.util.List;

/**
 * 搜索历史记录
 */
public interface SearchHistoryModel {

    ListDataModel<String> getHistory();

    void addHistory(String keyword);

    void loadHistory(ModelCallback<List<String>> callback);

    void saveHistory();

    void clear();

}
