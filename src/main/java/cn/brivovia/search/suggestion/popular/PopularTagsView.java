/*
 * Shows popular search words as tags in a TagsView and reports tag taps and visibility changes to
 * listeners the host sets. showPopularWords builds the adapter over the model's list, and
 * onPositionChanged then decides visibility from that adapter's count.
 */
package cn.brivovia.search.suggestion.popular;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.mvp.base.BaseView;
import cn.brivovia.search.viewholder.SearchTagItemView;
import cn.brivovia.search.widget.OnVisibilityChangedListener;
import cn.brivovia.search.widget.TagsView;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

import jiuyou.lt.R;

public final class PopularTagsView extends BaseView<PopularPresenter> implements PopularView {

    /**
     * Set by showPopularWords; onPositionChanged reads its adapter, so it must run after words are
     * shown.
     */
    TagsView tagsView;
    OnVisibilityChangedListener visibilityListener;
    ValueListener<String> clickListener;

    public PopularTagsView(View view) {
        super(view);
    }

    @Override
    public void attachView(View view) {
        presenter = new PopularPresenter();
        presenter.onCreate(new Bundle());
        super.attachView(view);
    }

    @Override
    public void showPopularWords(ListDataModel<String> words) {
        tagsView = (TagsView) findView(R.id.tlv_popular_suggestions);
        tagsView.setAdapter(
                new ListViewAdapter(getView().getContext(), words, R.layout.search_popular_tag_item,
                        SearchTagItemView.class, new PopularTagClickListener(this)));
    }

    @Override
    public void setTagClickListener(ValueListener<String> listener) {
        clickListener = listener;
    }

    @Override
    public void onPositionChanged(int position) {
        // Example: a request for VISIBLE with an empty adapter gives GONE, and with five words it
        // gives VISIBLE. A request for GONE always gives GONE.
        int visibility = tagsView.adapter.getCount() > 0 && position == View.VISIBLE ? View.VISIBLE : View.GONE;
        // The root view and the listener are touched only when the visibility actually changes.
        if (getView().getVisibility() != visibility) {
            getView().setVisibility(visibility);
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    @Override
    public void setVisibilityListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    @Override
    public boolean canLoadMore() {
        return getView().isShown();
    }
}
