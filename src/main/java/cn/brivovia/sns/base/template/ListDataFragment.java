/*
 * A fragment base that builds a ListPresenter over its own list view, pull-to-refresh frame,
 * load-more container and state view. The root view is inflated once, then the presenter attaches
 * to the view and initView runs. The presenter reads the widgets through the lazy getters here, so
 * the layout must provide list_view and whichever optional containers are wanted. onDataLoaded and
 * onRequestFailed are empty hooks that the presenter calls after each load.
 */
package cn.brivovia.sns.base.template;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import cn.brivovia.framework.adapter.BaseFragmentWrapper;
import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.template.presenter.ListDataView;
import cn.brivovia.sns.base.template.presenter.ListPresenter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

import java.util.List;

import jiuyou.lt.R;

/**
 * 封装了列表和分页加载的fragment
 */
public abstract class ListDataFragment<T, E extends BaseListAdapter<T>> extends BaseFragmentWrapper implements ListDataView<T> {

    /**
     * Created in onCreateView and attached to this fragment. RetryClickListener and subclasses
     * reach it directly.
     */
    public ListPresenter<T, E> presenter;

    @Override
    public final Object getPresenter() {
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view and presenter are built only on the first call. Later calls reuse them, so
        // the list keeps its adapter and loader across view re-creation.
        if (mRootView == null) {
            // Inflated before attachView because attachView reads the list view through
            // getListView, which looks the view up by id.
            mRootView = inflater.inflate(getLayoutId(), null);
            presenter = new ListPresenter<T, E>();
            presenter.attachView(this);
            // Runs after attachView, so subclasses can use the presenter (for example setAdapter)
            // inside initView.
            initView(inflater, container);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void initView(LayoutInflater inflater, ViewGroup container) {
    }

    public int getLayoutId() {
        return R.layout.template_list_data_presenter;
    }

    @Override
    public void scrollToTop() {
        getListView().setSelection(0);
    }

    @Override
    public void onDataLoaded(List<T> newData, Bundle extra, boolean isRefresh) {

    }

    @Override
    public void onRequestFailed(int errorCode, String errorMsg) {

    }

    @Override
    public void showEmpty() {
        setViewState(NGStateView.ViewState.EMPTY);
    }

    @Override
    public void showError(int code, String msg) {
        setViewState(NGStateView.ViewState.ERROR);
        // The error tap listener is set again on each error and reloads with state handling
        // (refresh plus state UI).
        mNGStateView.setErrorClickListener(new RetryClickListener(this));
    }

    private LoadMoreListViewContainer loadMoreContainer;

    private PtrFrameLayout ptrLayout;

    private ListView listView;

    @Override
    public final LoadMoreListViewContainer getLoadMoreContainer() {
        // Each widget getter looks its view up once and caches it. A layout without that id leaves
        // the getter returning null.
        if (this.loadMoreContainer == null) {
            this.loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.layout_list_load_more);
        }
        return loadMoreContainer;
    }

    @Override
    public final ListView getListView() {
        if (listView == null) {
            listView = (ListView) findViewById(R.id.list_view);
        }
        return listView;
    }

    @Override
    public final PtrFrameLayout getPtrFrameLayout() {
        if (this.ptrLayout == null) {
            this.ptrLayout = (PtrFrameLayout) findViewById(R.id.layout_frame_ptr);
        }
        return this.ptrLayout;
    }

    @Override
    public final NGStateView getStateView() {
        // The first lookup also registers the state view through setStateView.
        if (mNGStateView == null) {
            mNGStateView = (NGStateView) findViewById(R.id.special_container);
            setStateView(mNGStateView);
        }
        return mNGStateView;
    }

    /**
     * 设置顶部的view
     */
    public final View setHeaderView(View view) {
        // A null view leaves the header unchanged and returns null.
        if (view == null) return null;
        ViewGroup layout = (ViewGroup) findViewById(R.id.header);
        // Only one header view is kept: the old one is removed before the new one is added at full
        // width and its own height.
        if (layout.getChildCount() > 0) {
            layout.removeAllViews();
        }
        layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }
}
