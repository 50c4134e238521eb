/*
 * Passes a relation tag word from the related-word list to the factory's tagListener when that
 * listener is set.
 */
package cn.brivovia.search.widget;

import cn.brivovia.sns.feed.detail.callback.ValueListener;

/**
 * 关联标签回调
 * 
 */
final class RelationTagCallback implements ValueListener {

    final SearchResultViewFactory owner;

    RelationTagCallback(SearchResultViewFactory owner) {
        this.owner = owner;
    }

    @Override
    public final void onValue(Object obj) {
        // The value is cast to String, so the list must send strings.
        String word = (String) obj;
        // 转发给页面处理
        if (owner.tagListener != null) {
            owner.tagListener.onValue(word);
        }
    }

}
