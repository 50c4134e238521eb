package cn.brivovia.library.uilib.adapter.template.listdata;

import android.view.View;

import cn.brivovia.library.uilib.adapter.template.TemplateController;
import cn.brivovia.library.uilib.adapter.template.subfragment.StateViewHandle;

import in.srain.cube.views.ptr.loadmore.a_2;
import in.srain.cube.views.ptr.loadmore.g;
import in.srain.cube.views.ptr.loadmore.j;

/**
 * 列表模版封装类
 *
 */
public final class ListDataViewWrapper implements ListDataView {

    /**
     * Any delegate may be null; calls to a null delegate are dropped, and getStateHeight then
     * returns 0.
     */
    public TemplateController template;
    public a_2 loadMoreView;
    public StateViewHandle fragment;

    ListDataPresenter presenter;

    /**
     * Raw Object because this class implements ListDataView without a type argument.
     */
    @Override
    public Object getPresenter() {
        return presenter;
    }

    /**
     * The three delegates are assigned before the presenter is built, because its constructor
     * registers listeners through this wrapper.
     */
    ListDataViewWrapper(TemplateController template, a_2 loadMoreView, StateViewHandle stateView) {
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
    public void a(View listView) {
        if (loadMoreView != null) {
            loadMoreView.a(listView);
        }
    }

    @Override
    public void a(j listener) {
        if (loadMoreView != null) {
            loadMoreView.a(listener);
        }
    }

    @Override
    public void a(g listener) {
        if (loadMoreView != null) {
            loadMoreView.a(listener);
        }
    }

    @Override
    public void a(boolean hasMore, boolean isRemovedFromEnd) {
        if (loadMoreView != null) {
            loadMoreView.a(hasMore, isRemovedFromEnd);
        }
    }

    @Override
    public void a(int errorCode, String errorMessage) {
        if (loadMoreView != null) {
            loadMoreView.a(errorCode, errorMessage);
        }
    }

    @Override
    public void b() {
        if (loadMoreView != null) {
            loadMoreView.b();
        }
    }

    @Override
    public void showEmptyMessage(String icon, int iconType) {
        if (fragment != null) {
            fragment.showEmptyMessage(icon, iconType);
        }
    }

    @Override
    public void showEmptyMessage(String emptyText) {
        if (fragment != null) {
            fragment.showEmptyMessage(emptyText);
        }
    }

    @Override
    public void showErrorMessage(String message, int topMargin) {
        if (fragment != null) {
            fragment.showErrorMessage(message, topMargin);
        }
    }

    @Override
    public void showErrorMessage(String message) {
        if (fragment != null) {
            fragment.showErrorMessage(message);
        }
    }

    @Override
    public void showError() {
        if (fragment != null) {
            fragment.showError();
        }
    }

    @Override
    public void hideAll() {
        if (fragment != null) {
            fragment.hideAll();
        }
    }

    @Override
    public void showLoading() {
        if (fragment != null) {
            fragment.showLoading();
        }
    }

    @Override
    public void showEmpty() {
        if (fragment != null) {
            fragment.showEmpty();
        }
    }

    @Override
    public void setRetryListener(View.OnClickListener l) {
        if (fragment != null) {
            fragment.setRetryListener(l);
        }
    }

    @Override
    public int getStateHeight() {
        // 0 when there is no state view.
        return fragment != null ? fragment.getStateHeight() : 0;
    }
}
