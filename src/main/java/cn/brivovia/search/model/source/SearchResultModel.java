/*
 * Builds the result tabs for the search page and keeps the suggestion keyword list and a reference
 * to the shared SearchState. getTabs parses the "searchConfig" entry from the dynamic config
 * center, or a built-in game/gift config when that entry is empty, and sorts the tabs by position.
 * It then attaches a TabTitleObserver and notifies it; the observer sets selectedIndex from the
 * state's category and rewrites the search hint. setSearchState must be called before getTabs,
 * because the observer reads the state.
 */
package cn.brivovia.search.model.source;

import android.text.TextUtils;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.search.model.SearchState;
import cn.brivovia.search.model.pojo.SearchResultTab;

import com.alibaba.fastjson.JSON;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索结果数据源
 */
public final class SearchResultModel implements cn.brivovia.search.model.SearchResultModel {

    ListDataModel<SearchResultTab> tabList;

    ListDataModel<String> suggestList;

    SearchState searchBarModel;

    int selectedIndex;

    @Override
    public final int getTabCount() {
        return selectedIndex;
    }

    @Override
    public final void setSearchState(SearchState searchState) {
        this.searchBarModel = searchState;

    }

    @Override
    public final SearchState getSearchState() {
        return this.searchBarModel;
    }

    @Override
    public final ListDataModel<SearchResultTab> getTabs() {

        // Each call builds a fresh list and observer, and getTabName and indexOfTab read only the
        // list from the latest call.
        this.tabList = new ListDataModel<>();
        /**
         * 从配置中心获取搜索页面的配置
         */
        String configValue = DynamicConfigCenter.getInstance().getString("searchConfig");

        try {
            JSONObject jsonObject = new JSONObject(TextUtils.isEmpty(configValue)
                    ? "{\"tabConfig\":[{\"position\":0,\"title\":\"游戏\",\"targetUrl\":\"/search.html\",\"alias\":\"game\",\"statKey\":\"yx\"},{\"position\":1,\"title\":\"礼包\",\"targetUrl\":\"/gift/search.html\",\"alias\":\"gift\",\"statKey\":\"lb\"}]}"
                    : configValue);
            // The config is parsed with org.json, and its "tabConfig" array is re-serialized so
            // fastjson can map each object to a SearchResultTab.
            List<SearchResultTab> resultTabList = JSON.parseArray(jsonObject.optJSONArray("tabConfig").toString(), SearchResultTab.class);
            Collections.sort(resultTabList, new TabPositionComparator(this));
            this.tabList.setDataList(resultTabList);
        } catch (JSONException e) {
            //此处一般不会出现
        }

        this.tabList.addObserver(new TabTitleObserver(this));
        this.tabList.notifyObservers();
        return this.tabList;
    }

    @Override
    public final ListDataModel<String> getKeywords() {
        // Created lazily so that getKeywords and setKeywords share one instance whichever runs
        // first.
        if (suggestList == null) {
            this.suggestList = new ListDataModel<>();
        }
        return this.suggestList;
    }

    @Override
    public final void setKeywords(List<String> keywords) {
        if (suggestList == null) {
            this.suggestList = new ListDataModel<>();
        }
        this.suggestList.setDataList(keywords);
    }

    @Override
    public final String getTabName(int currentItemIndex) {
        // Returns the tab's target URL, not its title; e.g. index 1 of the built-in config gives
        // "/gift/search.html".
        return tabList.getItem(currentItemIndex)
                .getTargetUrl();
    }

    @Override
    public final int indexOfTab(String category) {
        // Falls back to 0 for an empty category or no match, so an unknown alias selects the first
        // tab; "gift" in the built-in config gives 1.
        int index = 0;
        if (!TextUtils.isEmpty(category)) {
            SearchResultTab tab;
            for (int i = 0; i < tabList.getCount(); i++) {
                tab = tabList.getItem(i);
                if (tab != null && category.equals(tab.getAlias())) {

                    index = i;
                    break;
                }
            }
        }
        return index;
    }

}
