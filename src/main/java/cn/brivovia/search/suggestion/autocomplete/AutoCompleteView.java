/*
 * Shows autocomplete suggestions in a RecyclerView, with an optional game entry pinned as a
 * header. showAutoCompleteWords builds the list and its adapter; showGameItem, removeGameItem and
 * getAdapter then work on that adapter. requestSuggestions debounces typing by posting one delayed
 * message on the presenter's handler and replacing it on each call, and cancelSuggestions removes
 * it. Clicks on words and on the game header both reach the single itemListener.
 */
package cn.brivovia.search.suggestion.autocomplete;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.gamemanager.home.main.home.view.HorizontalGameItemView;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.component.adapter.RecyclerViewAdapter;
import cn.brivovia.library.component.adapter.model.ListDataModel;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.decoration.DividerItemDecoration;
import cn.brivovia.library.uilib.generic.decoration.SolidColorDrawable;
import cn.brivovia.search.mvp.base.BaseView;
import cn.brivovia.search.model.pojo.AutoCompleteWord;
import cn.brivovia.search.viewholder.AutoCompleteItemView;
import cn.brivovia.search.viewholder.SearchGameItemView;
import cn.brivovia.search.widget.ItemClickListener;
import cn.brivovia.search.widget.OnVisibilityChangedListener;

import jiuyou.lt.R;

/**
 * UI component of AutoCompleteSuggestion
 *
 */
public final class AutoCompleteView extends BaseView<AutoCompletePresenter> implements AutoCompleteContract<AutoCompleteWord> {

    /**
     * Set only in showAutoCompleteWords; getAdapter and showGameItem dereference it, so words
     * must be shown before either runs.
     */
    RecyclerView recyclerView;
    /**
     * Raw type, so AutoCompleteItemListener and GameItemListener can both pass their different
     * item types to it; while it is null, clicks are ignored.
     */
    ItemClickListener itemListener;
    /**
     * Built on the first showGameItem and reused, so later calls remove the same itemView they
     * added.
     */
    SearchGameItemView gameItemView;
    OnVisibilityChangedListener visibilityListener;

    public AutoCompleteView(View view) {
        super(view);
    }

    @Override
    public void attachView(View view) {
        presenter = new AutoCompletePresenter();
        presenter.onCreate(new Bundle());
        super.attachView(view);
    }

    @Override
    public RecyclerViewAdapter getAdapter() {
        return (RecyclerViewAdapter) recyclerView.getAdapter();
    }

    @Override
    public void showAutoCompleteWords(ListDataModel<AutoCompleteWord> model) {
        recyclerView = (RecyclerView) findView(R.id.lv_auto_complete_suggestions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext2()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(new SolidColorDrawable(getContext2().getResources().getColor(R.color.divider_friend)), false));
        // Rows use AutoCompleteItemView and report clicks through AutoCompleteItemListener, which
        // looks up itemListener at click time.
        RecyclerViewAdapter adapter = new RecyclerViewAdapter(getContext2(), model, R.layout.home_brivovia_search_history_listview_item,
                AutoCompleteItemView.class, new AutoCompleteItemListener(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public SearchGameItemView getGameItemView() {
        return gameItemView;
    }

    @Override
    public void showGameItem(DownLoadItemDataWrapper wrapper) {
        if (gameItemView == null) {
            gameItemView = new SearchGameItemView(new HorizontalGameItemView(getContext2()));
            gameItemView.setListener(new GameItemListener(this));
        }
        gameItemView.setData(wrapper);
        // Removing before adding means a repeated call leaves one header carrying the new data.
        getAdapter().removeHeaderView(gameItemView.itemView);
        getAdapter().addHeaderView(gameItemView.itemView);
    }

    @Override
    public void removeGameItem() {
        // nothing to remove before a game was shown
        if (gameItemView != null) {
            getAdapter().removeHeaderView(gameItemView.itemView);
        }
    }

    @Override
    public void onPositionChanged(int position) {
        // The argument is a View visibility constant, applied to the root view and then reported
        // to the listener.
        getView().setVisibility(position);
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(position);
        }
    }

    @Override
    public void setItemListener(ItemClickListener listener) {
        itemListener = listener;
    }

    @Override
    public void setVisibilityListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
    }

    @Override
    public boolean canLoadMore() {
        // isShown is false while this view or any of its parents is hidden.
        return getView().isShown();
    }

    @Override
    public void dispatchNotify(Notification2 notify) {
        // Notifications are dropped until attachView has created the presenter.
        if (presenter != null) {
            presenter.onNotify(notify);
        }
    }

    @Override
    public void requestSuggestions(String message) {
        // Example: typing a then ab within a second removes the message for a, so only ab is
        // delivered, one second after the last call. An empty keyword only cancels.
        if (presenter != null) {
            AutoCompletePresenter autoCompletePresenter = presenter;
            // replace any pending request; a new one is sent after one second
            autoCompletePresenter.handler.removeMessages(700);
            if (!TextUtils.isEmpty(message)) {
                Message msg = autoCompletePresenter.handler.obtainMessage(700, message);
                autoCompletePresenter.handler.sendMessageDelayed(msg, 1000);
            }
        }
    }

    @Override
    public void cancelSuggestions() {
        // Uses the same message code as requestSuggestions, so a still-pending request never
        // reaches the handler.
        if (presenter != null) {
            ((AutoCompletePresenter) presenter).handler.removeMessages(700);
        }
    }
}
