/*
 * Runs when SearchResultModel's tab list notifies. It sets selectedIndex to the tab that matches
 * the search state's category, and sets the hint to "搜索" followed by the tab titles joined with
 * "、". With the built-in config this gives "搜索游戏、礼包".
 */
package cn.brivovia.search.model.source;

import cn.brivovia.search.model.pojo.SearchResultTab;

import java.util.Observable;
import java.util.Observer;

/**
 * tab变化时更新选中位置和搜索框提示语
 */
final class TabTitleObserver implements Observer {

    final SearchResultModel owner;

    TabTitleObserver(SearchResultModel owner) {
        this.owner = owner;
    }

    @Override
    public final void update(Observable observable, Object data) {
        this.owner.selectedIndex = this.owner.indexOfTab(this.owner.searchBarModel.getCategory());

        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < this.owner.tabList.getCount(); i++) {
            SearchResultTab searchResultTab = owner.tabList.getItem(i);
            if (searchResultTab != null) {
                buffer.append(searchResultTab.getTitle()).append("、");
            }

            if (i == this.owner.tabList.getCount() - 1) {
                // On the last index, this removes the trailing "、" that was appended after the
                // final title.
                buffer.deleteCharAt(buffer.length() - 1);
            }
        }
        owner.searchBarModel.setHint("搜索" + buffer.toString());
    }
}
