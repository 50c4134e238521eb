/*
 * Decides what a list screen shows after each load or failure: the list, the empty page, the error
 * page or a load-more error. The decision depends on whether the adapter has items, on the
 * autoRefresh mode and on whether the request was a refresh or a next page. With autoRefresh off,
 * empty and error pages are held as tasks until the pull-to-refresh header finishes collapsing.
 */
package cn.brivovia.sns.base.template.presenter;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.stat.log.StatLogger;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 控制state、UI显示控制
 */
public final class StateController<T, E extends BaseListAdapter<T>> {

    /**
     * Defaults to true. ListPresenter.setAutoRefresh and loadData read and change it.
     */
    boolean autoRefresh = true;
    private NGStateView stateView;
    ListPresenter<T, E> presenter;
    private BrivoViaClientApplication application;

    public StateController(NGStateView stateView, ListPresenter<T, E> presenter) {
        this.stateView = stateView;
        this.presenter = presenter;
        application = BrivoViaClientApplication.getInstance();
    }

    public final void handleError(boolean isRefresh, int code, String msg) {
        // "Empty" means the adapter has no items, so a failed next page on a filled list never
        // replaces the list with the error page.
        if (isEmpty()) {
            // 列表为空，显示错误页面
            if (autoRefresh) {
                presenter.presenter.showError(code, msg);
            } else {
                //非自动刷新的下拉列表
                finishRefresh(new ErrorTask(this, code, msg));
            }
        } else {
            // 列表中有数据，显示列表
            setViewState(NGStateView.ViewState.CONTENT);
            // A failed next page shows an error in the load-more footer, and a failed refresh only
            // closes the pull header.
            if (!isRefresh) {
                if (presenter.presenter.getLoadMoreContainer() != null) {
                    presenter.presenter.getLoadMoreContainer().loadMoreError(code, msg);
                }
            } else {
                finishRefresh(null);
            }
        }
    }

    public final void setViewState(NGStateView.ViewState state) {
        // A null state view, possible if the layout has none, turns every state change into no
        // action.
        if (stateView != null) {
            stateView.applyState(state);
        }
    }

    final boolean isEmpty() {
        // Requires the adapter to have been set through ListPresenter.setAdapter.
        return presenter.adapter.getCount() == 0;
    }

    final void finishRefresh(Task callback) {
        PtrFrameLayout listView = presenter.presenter.getPtrFrameLayout();
        // When the layout is missing or not refreshing, the callback runs at once instead of after
        // the refresh finishes.
        if (listView != null && listView.isRefreshing()) {
            StatLogger.log("conio refreshComplete");
            RefreshCompleteListener listener = new RefreshCompleteListener(this, callback, listView);
            listView.addPtrUIHandler(listener);
            listView.refreshComplete();
        } else if (callback != null) {
            callback.run();
        }
    }

    /**
     * A deferred action that finishRefresh runs after the header closes.
     */
    interface Task {
        void run();
    }

    /**
     * Does nothing when the view has no load-more container.
     */
    final void setLoadMoreState(boolean isEnd, boolean hasMore) {
        if (presenter.presenter.getLoadMoreContainer() != null) {
            presenter.presenter.getLoadMoreContainer().loadMoreFinish(isEnd, hasMore);
        }
    }


}
