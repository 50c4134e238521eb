/*
 * Keeps the related-search word container inside a game result view in step with the keyword
 * model. It shows the container and records a stat when there are keywords, and hides it
 * otherwise.
 */
package cn.brivovia.search.widget;

import android.view.View;

import java.util.Observable;
import java.util.Observer;

import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

/**
 * 关联搜索可见性观察
 * 
 */
final class RelationVisibilityObserver implements Observer {

    final SearchResultViewFactory owner;
    final View container;

    RelationVisibilityObserver(SearchResultViewFactory owner, View container) {
        this.owner = owner;
        this.container = container;
    }

    @Override
    public final void update(Observable observable, Object data) {

        // Any count above zero shows the container and records a "search_relation" stat with the
        // current input text; zero hides it with GONE, so it takes no space.
        if (owner.model.getKeywords().getCount() > 0) {
            // 显示关联
            container.findViewById(R.id.layout_relation_search_word_container).setVisibility(View.VISIBLE);
            // 上报关联搜索
            StatAggregator.getInstance().addStat("search_relation", owner.model.getSearchState().getInputText());
        } else {
            // 隐藏关联
            container.findViewById(R.id.layout_relation_search_word_container).setVisibility(View.GONE);
        }
    }
}
