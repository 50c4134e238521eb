package cn.brivovia.search.suggestion.popular;

import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.widget.SearchResultCallback;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

/**
 * Popular-word section; onPositionChanged, inherited from SearchResultCallback, receives
 * View.VISIBLE or View.GONE from PopularObserver.
 */
public interface PopularView extends SearchResultCallback {

    /**
     * fill with popularWords and show
     * @param popularWords List
     */
    void showPopularWords(ListDataModel<String> popularWords);

    /**
     * set Tag ClickListener
     * @param listener ClickListener
     */
    void setTagClickListener(ValueListener<String> listener);
}
