/*
 * Orders SearchResultTab objects by ascending position for the sort in SearchResultModel.getTabs.
 * Equal positions compare as 0, so the stable Collections.sort keeps them in config order.
 */
package cn.brivovia.search.model.source;

import cn.brivovia.search.model.pojo.SearchResultTab;

import java.util.Comparator;

/**
 * 按position升序排列tab
 */
final class TabPositionComparator implements Comparator {

    final SearchResultModel owner;

    TabPositionComparator(SearchResultModel owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        final SearchResultTab lTab = (SearchResultTab) lhs;
        final SearchResultTab rTab = (SearchResultTab) rhs;

        return lTab.getPosition() == rTab.getPosition() ? 0 : (lTab.getPosition() > rTab.getPosition() ? 1 : -1);
    }
}
