/*
 * Contract for search results: a list model of tabs and one of keywords, the current search state,
 * and tab lookups by category or by index.
 */
package cn.brivovia.search.model;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.model.pojo.SearchResultTab;

import java.util.List;

public interface SearchResultModel {

    ListDataModel<SearchResultTab> getTabs();

    ListDataModel<String> getKeywords();

    void setKeywords(List<String> keywords);

    void setSearchState(SearchState state);

    SearchState getSearchState();

    int indexOfTab(String category);

    int getTabCount();

    String getTabName(int index);

}
