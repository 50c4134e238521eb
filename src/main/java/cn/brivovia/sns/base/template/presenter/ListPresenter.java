/*
 * Drives a list screen: it loads pages through a swappable loader, puts results into the adapter
 * and switches the screen between loading, content, empty and error. attachView must run first,
 * since it wires the list, load-more footer and pull-to-refresh frame and creates the PageLoader
 * and StateController. setAdapter and setLoader must follow before loadData. A load starts in
 * loadData or refresh, or in LoadNextPageListener for later pages, and PageCallback routes the
 * result back to applyData or handleFailure. StateController then decides what is shown.
 */
package cn.brivovia.sns.base.template.presenter;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.base.loader.BasePagedLoader;
import cn.brivovia.sns.base.loader.CursorDataLoader;
import cn.brivovia.sns.base.template.presenter2.PresenterHolder;

import in.srain.cube.views.ptr.PendingHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import jiuyou.lt.R;

/**
 * 实现了列表功能: 下拉刷新，加载更多
 */
public final class ListPresenter<T, E extends BaseListAdapter<T>> extends PresenterHolder<ListDataView<T>> {

    /**
     * 列表适配器
     */
    public E adapter;

    public PageLoader<T, E> pageLoader;

    /**
     * 自动根据状态隐藏/显示 控件: 列表、无数据、错误提示
     */
    StateController<T, E> state;

    /**
     * The custom load-more view and UI handler are kept here so setLoader can apply them again
     * after a loader change.
     */
    public View header;

    public in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler loadMore;

    private ListView listView;

    private LoadMoreListViewContainer loadMoreContainer;

    PtrHandler ptrHandler = new RefreshHandler(this);

    /**
     * The parameter is the view, despite its name.
     */
    public final void attachView(ListDataView<T> presenter) {
        super.setPresenter(presenter);
        listView = presenter.getListView();

        // The list view is the one widget this presenter cannot work without.
        if (listView == null) {
            throw new RuntimeException("listview should not be null!");
        }

        pageLoader = new PageLoader<T, E>(this);
        loadMoreContainer = presenter.getLoadMoreContainer();
        if (loadMoreContainer != null) {
            loadMoreContainer.useDefaultFooter();
            // Scrolling to the end calls LoadNextPageListener, which requests the next page.
            loadMoreContainer.setLoadMoreHandler(new LoadNextPageListener(this));
        }

        PtrFrameLayout frameLayout = presenter.getPtrFrameLayout();
        if (frameLayout != null) {
            // Header close time is 1000 ms. The header is 300 dp tall, and both the hold offset
            // while loading and the pull distance that starts a refresh use the size_108
            // dimension.
            frameLayout.setDurationToCloseHeader(1000);
            frameLayout.setPtrHandler(ptrHandler);
            PendingHeader header = new PendingHeader(frameLayout.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ToastUtil.dp2px(frameLayout.getContext(), 300.0F));
            header.setLayoutParams(params);
            frameLayout.setHeaderView(header);
            // The header stays visible while the refresh runs. It is later closed through
            // refreshComplete in StateController.finishRefresh.
            frameLayout.setKeepHeaderWhenRefresh(true);
            frameLayout.setOffsetToKeepHeaderWhileLoading(frameLayout.getContext().getResources().getDimensionPixelSize(R.dimen.size_108));
            frameLayout.setOffsetToRefresh(frameLayout.getContext().getResources().getDimensionPixelSize(R.dimen.size_108));
        }

        // Built after the widgets, with the view's state view, which may still be null at this
        // point.
        state = new StateController<T, E>(presenter.getStateView(), this);
    }

    /**
     * 设置 加载更多UI
     */
    public final void setLoadMoreView(View view, in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler handler) {
        header = view;
        loadMore = handler;
        applyLoadMoreView(header, loadMore);
    }

    public final void applyLoadMoreView(View view, in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler handler) {
        if (view == null) {
            loadMoreContainer.useDefaultFooter();
        } else {
            // A custom footer starts hidden. Its LoadMoreUIHandler then shows it as the load-more
            // state changes.
            view.setVisibility(View.GONE);
            loadMoreContainer.setLoadMoreView(view);
            loadMoreContainer.setLoadMoreUIHandler(handler);
        }
    }

    public final void setAutoRefresh(boolean flag) {
        // False hands loading to the pull-to-refresh gesture (see loadData), and empty and error
        // pages wait until the header collapses.
        state.autoRefresh = flag;
    }

    public final void setRefreshHandler(PtrHandler ptrHandler) {
        PtrFrameLayout frameLayout = presenter.getPtrFrameLayout();
        if (frameLayout != null) {
            frameLayout.setPtrHandler(ptrHandler);
        }
    }

    /**
     * 设置 loader，以便分页数据
     */
    public final void setLoader(cn.brivovia.sns.base.loader.PageLoader<List<T>, Bundle> loader) {
        // The current key changes before the loader is set, so callbacks still pending from the
        // previous loader stop matching and are dropped.
        this.pageLoader.currentKey = PageLoader.getRequestKey(loader);
        this.pageLoader.setLoader(loader);
        applyLoadMoreView(header, loadMore);
    }

    /**
     * 滚动监听器
     */
    public final void setOnScrollListener(AbsListView.OnScrollListener listener) {
        this.loadMoreContainer.setOnScrollListener(listener);
    }

    public final void setAdapter(E adapter) {
        this.adapter = adapter;
        this.listView.setAdapter(adapter);
    }

    /**
     * 加载数据
     *
     * @param isRefresh 刷新操作
     * @param useState  自动根据状态隐藏/显示 控件: 列表、无数据、错误提示
     */
    public final void loadData(boolean isRefresh, boolean useState) {
        // Skips when no loader is set or a refresh for this loader's key is still running.
        if (pageLoader.isBusy(true)) {
            return; // 加载中，返回
        }
        // With auto refresh on and no network, no request is made and the failure path runs as a
        // refresh with code 0.
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE
                && state.autoRefresh) {
            // 自动刷新，网络不可用，则直接显示异常UI
            state.handleError(true, 0, null);
        } else if (useState) { //使用状态控制UI
            if (state.autoRefresh) {
                state.setViewState(NGStateView.ViewState.LOADING);
                // state.presenter is this presenter, so this is a plain refresh after the loading
                // page is shown.
                state.presenter.refresh(isRefresh);
            } else {
                state.setViewState(NGStateView.ViewState.CONTENT);
                StatLogger.log("conio auto refresh");
                // The pull-to-refresh frame animates its header and calls
                // RefreshHandler.onRefreshBegin, which in turn calls refresh(true).
                state.presenter.presenter.getPtrFrameLayout().autoRefresh(true);
            }
        } else {
            refresh(isRefresh);
        }
    }

    /**
     * 直接加载数据控制， 不受状态控制
     */
    public final void refresh(boolean isRefresh) {
        final PageLoader<T, E> pageLoader = this.pageLoader;
        if (pageLoader.loader != null) {
            final String requestKey = PageLoader.getRequestKey(pageLoader.loader);
            StatLogger.log("conio dorefresh:" + requestKey);
            // The key is marked running before reload, so loadData ignores a second request until
            // PageCallback removes it.
            pageLoader.addRunningKey(requestKey);
            // A refresh restarts paging: "1" for a paged loader, or an empty marker for a cursor
            // loader.
            pageLoader.currentPageIndex = PageLoader.getInitialIndex(pageLoader.loader);
            // The callback carries lastLoadedKey at request time, although a refresh result is
            // matched against currentKey instead.
            pageLoader.loader.reload(new PageLoader.PageCallback<T, E>(true, pageLoader.presenter, requestKey, pageLoader.loader, pageLoader.lastLoadedKey, pageLoader), isRefresh);
        }
    }

    /**
     * 应用数据到界面
     */
    public final void applyData(boolean isRefresh, List<T> data) {
        E adapter = this.adapter;

        // A refresh replaces the adapter items and a next page appends to them.
        if (isRefresh) {
            adapter.setItems(data);
        } else {
            adapter.addItems(data);
        }

        StateController<T, E> state = this.state;
        boolean notEmpty = data != null && data.size() > 0;

        // Emptiness is judged on the adapter after the update. An empty next page on a filled list
        // therefore still shows content.
        if (state.isEmpty()) {
            // 数据为空，使用空数据UI
            if (state.autoRefresh) {
                state.presenter.presenter.showEmpty();
            } else {
                //非自动刷新的下拉列表，在空数据UI显示，也需要完成下拉动作
                state.finishRefresh(new ContentTask(state));
            }
        } else {
            if (isRefresh) {
                state.finishRefresh(null);
            }
            // 显示列表
            state.setViewState(NGStateView.ViewState.CONTENT);

            PageLoader<T, E> pageLoader = state.presenter.pageLoader;
            cn.brivovia.sns.base.loader.PageLoader loader = pageLoader.loader;
            if (loader instanceof BasePagedLoader) {
                // Paged loaders: the load-more end flag is set when this page is empty, and
                // hasMore comes from the page info. For example, a page of 20 items with a next
                // page gives loadMoreFinish(false, true).
                state.setLoadMoreState(!notEmpty, PageInfo.hasNext(((BasePagedLoader) loader).getState().pageInfo));
            } else if (loader instanceof CursorDataLoader) {
                // Cursor loaders have no page count, so any non-empty page means more may follow.
                // An empty page gives loadMoreFinish(true, false).
                state.setLoadMoreState(!notEmpty, notEmpty);
            }
        }
    }

    /**
     * Reports an outside failure as a refresh failure with code 0 and passes it to the view's
     * onRequestFailed.
     */
    public final void handleError(String errorMsg) {
        handleFailure(true, 0, errorMsg);
        presenter.onRequestFailed(0, errorMsg);
    }

    final void handleFailure(boolean isRefresh, int code, String msg) {
        state.handleError(isRefresh, code, msg);
    }
}
