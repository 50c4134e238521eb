/*
 * Implements the list view contract by forwarding each call to one of three delegates. The
 * template receives the refresh and empty callbacks. The load-more container handles the footer.
 * The state view handle switches between content, loading, empty and error. The wrapper creates
 * and owns the presenter, whose calls all pass back through these forwarding methods. Because
 * every call checks its delegate first, a layout without a refresh frame or load-more container
 * still works, minus those features.
 */
package cn.brivovia.library.uilib.adapter.template.listdata;

import android.view.View;

import cn.brivovia.library.uilib.adapter.template.TemplateController;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewHandle;

import android.widget.AbsListView;

import in.srain.cube.views.ptr.loadmore.LoadMoreContainer;
import in.srain.cube.views.ptr.loadmore.LoadMoreHandler;
import in.srain.cube.views.ptr.loadmore.LoadMoreUIHandler;

/**
 * 列表模版封装类
 *
 */
public final class ListDataViewWrapper implements ListDataView {

    /**
     * Any delegate may be null; calls to a null delegate are dropped, and getStateCode then
     * returns 0.
     */
    public TemplateController template;
    /**
     * Footer container; receives the presenter's load-more handler and its finish and error
     * results.
     */
    public LoadMoreContainer loadMoreView;
    /**
     * State view handle that switches between content, loading, empty and error.
     */
    public StateViewHandle fragment;

    /**
     * Created in the constructor; returned as Object by getPresenter, which AdapterViewFragment
     * uses as a ListDataPresenter.
     */
    ListDataPresenter presenter;

    @Override
    public Object getPresenter() {
        return presenter;
    }

    /**
     * The presenter is built last. Its constructor calls setRefreshCallback and
     * setLoadMoreHandler, which reach the delegates only if the fields are already set. Created
     * earlier, both registrations would be dropped.
     */
    ListDataViewWrapper(TemplateController template, LoadMoreContainer loadMoreView, StateViewHandle stateView) {
        this.template = template;
        this.loadMoreView = loadMoreView;
        this.fragment = stateView;
        this.presenter = new ListDataPresenter(this);
    }

    @Override
    public final void setTemplateView(TemplateController template) {
        this.template = template;
    }

    @Override
    public void setRefreshCallback(RefreshCallback refreshListener) {
        if (template != null) {
            template.setRefreshCallback(refreshListener);
        }
    }

    @Override
    public void setBaseCallback(BaseCallback baseCallback) {
        if (template != null) {
            template.setBaseCallback(baseCallback);
        }
    }

    @Override
    public void setEmptyCallback(ActionCallback emptyListener) {
        if (template != null) {
            template.setEmptyCallback(emptyListener);
        }
    }

    @Override
    public void reset() {
        if (template != null) {
            template.reset();
        }
    }

    @Override
    public void setLoadMoreView(View listView) {
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreView(listView);
        }
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler listener) {
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreUIHandler(listener);
        }
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler listener) {
        // Receives the presenter's load-more listener during construction; with no container,
        // load-more never triggers.
        if (loadMoreView != null) {
            loadMoreView.setLoadMoreHandler(listener);
        }
    }

    @Override
    public void loadMoreFinish(boolean emptyResult, boolean hasMore) {
        if (loadMoreView != null) {
            loadMoreView.loadMoreFinish(emptyResult, hasMore);
        }
    }

    @Override
    public void loadMoreError(int errorCode, String errorMessage) {
        if (loadMoreView != null) {
            loadMoreView.loadMoreError(errorCode, errorMessage);
        }
    }

    @Override
    public void useDefaultFooter() {
        if (loadMoreView != null) {
            loadMoreView.useDefaultFooter();
        }
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        if (loadMoreView != null) {
            loadMoreView.setAutoLoadMore(autoLoadMore);
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        if (loadMoreView != null) {
            loadMoreView.setOnScrollListener(listener);
        }
    }

    @Override
    public void showEmptyWithCode(String text, int drawableId) {
        if (fragment != null) {
            fragment.showEmptyWithCode(text, drawableId);
        }
    }

    @Override
    public void showEmpty(String text) {
        if (fragment != null) {
            fragment.showEmpty(text);
        }
    }

    @Override
    public void showErrorWithCode(String text, int drawableId) {
        if (fragment != null) {
            fragment.showErrorWithCode(text, drawableId);
        }
    }

    @Override
    public void showError(String text) {
        if (fragment != null) {
            fragment.showError(text);
        }
    }

    @Override
    public void showErrorView() {
        if (fragment != null) {
            fragment.showErrorView();
        }
    }

    @Override
    public void showContent() {
        if (fragment != null) {
            fragment.showContent();
        }
    }

    @Override
    public void showLoading() {
        if (fragment != null) {
            fragment.showLoading();
        }
    }

    @Override
    public void showEmptyView() {
        if (fragment != null) {
            fragment.showEmptyView();
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener l) {
        if (fragment != null) {
            fragment.setRetryListener(l);
        }
    }

    @Override
    public int getStateCode() {
        // 0 (content) when there is no state view.
        return fragment != null ? fragment.getStateCode() : 0;
    }
}
