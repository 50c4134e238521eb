/*
 * Shows past search words as tags in a LinearListView, with a clear control. The presenter hands
 * it the history list through showHistoryWords. Tag taps, clear taps and visibility changes are
 * passed on to listeners the host sets, and addHistoryRecord writes new searches straight into the
 * presenter's model.
 */
package cn.brivovia.search.suggestion.history;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.library.component.adapter.ListViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.search.mvp.base.BaseView;
import cn.brivovia.search.model.SearchHistoryModel;
import cn.brivovia.search.viewholder.HistoryRecordItemView;
import cn.brivovia.search.widget.OnVisibilityChangedListener;
import cn.brivovia.sns.feed.detail.callback.ValueListener;

import jiuyou.lt.R;

public final class HistoryTagsView extends BaseView<HistoryPresenter> implements HistoryView {

    /**
     * Set by showHistoryWords; onPositionChanged reads its adapter, so words must be shown first.
     */
    LinearListView listView;
    OnVisibilityChangedListener visibilityListener;
    ValueListener<String> listener;
    View.OnClickListener clearClickListener;

    public HistoryTagsView(View view) {
        super(view);
    }

    @Override
    public void attachView(View view) {
        // HistoryPresenter.setView reads the model that onCreate creates, so the presenter is set
        // up before the base attachView runs.
        presenter = new HistoryPresenter();
        presenter.onCreate(new Bundle());
        super.attachView(view);
    }

    @Override
    public void showHistoryWords(ListDataModel<String> records) {
        listView = (LinearListView) findView(R.id.tlv_history_suggestions);
        ListViewAdapter adapter = new ListViewAdapter(getContext2(), records, R.layout.search_history_tag_item, HistoryRecordItemView.class, new HistoryTagClickListener(this));
        View clear = findView(R.id.ctv_clear);
        listView.setAdapter(adapter);
        // ClearClickListener only opens the confirmation dialog; the host's clearClickListener is
        // reached only after the user confirms.
        clear.setOnClickListener(new ClearClickListener(this));
    }

    @Override
    public void addHistoryRecord(String history) {
        ((SearchHistoryModel) getPresenter().model).addHistory(history);
    }

    @Override
    public void onPositionChanged(int position) {
        // The panel shows only when visibility is requested and at least one record exists.
        // VISIBLE with 0 records gives GONE, and VISIBLE with 3 records gives VISIBLE.
        int visibility = listView.adapter.getCount() > 0 && position == View.VISIBLE ? View.VISIBLE : View.GONE;
        // Nothing happens when the panel already has the wanted visibility, so the listener hears
        // only real changes.
        if (getView().getVisibility() != visibility) {
            if (visibilityListener != null) {
                getView().setVisibility(visibility);
                visibilityListener.onVisibilityChanged(visibility);
            }
        }
    }

    @Override
    public void setTagClickListener(ValueListener<String> listener) {
        this.listener = listener;
    }

    @Override
    public void setClearClickListener(View.OnClickListener listener) {
        clearClickListener = listener;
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
