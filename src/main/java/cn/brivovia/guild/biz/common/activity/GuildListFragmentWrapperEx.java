/*
 * Same structure as the PagedDataSource list wrapper, but driven by a NextPageLoader. Reloads call
 * reload(callback, false), and the footer's retry calls loadNext. Results come back through
 * ListDataCallbackEx, which reads page state from dataSource.getState(). autoLoading decides
 * whether a refresh shows the full loading state. When the ListView is a BottomLoadListView, its
 * own load-more is turned off once the adapter is created.
 */
package cn.brivovia.guild.biz.common.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.BottomLoadListView;
import cn.brivovia.library.uilib.generic.SubToolBar;
import cn.brivovia.library.uilib.generic.LoadMoreFooter;
import cn.brivovia.sns.base.loader.LoadCallback;
import cn.brivovia.sns.base.loader.NextPageLoader;

import java.util.List;

import jiuyou.lt.R;

/**
 * 自定义Fragment基类 {@link GuildFragmentWrapper}。
 * <p/>
 * 1、在子类中只需要实现 {@link #getContentLayoutId} 和 {@link #onCreateContent} 两个方法；
 * <p/>
 * 2、添加 StateView；
 * <p/>
 * 3、添加 HeaderBar;
 * <p/>
 * 4、添加 ListView
 * <p/>
 */
public abstract class GuildListFragmentWrapperEx<T> extends GuildFragmentWrapper implements View.OnClickListener,
        SubToolBar.HeaderListener {

    /**
     * ListView
     */
    protected ListView listView;

    /**
     * Must be set before onActivityCreated's first refresh, or that refresh loads nothing.
     */
    public NextPageLoader<List<T>> dataSource;

    /**
     * 加载更多控件
     */
    LoadMoreFooter loadMoreHelper;

    /**
     * ListView的适配器
     */
    BaseListAdapter<T> adapter;

    /**
     * 刷新时是否显示Loading界面。默认为true
     */
    private boolean autoLoading = true;

    /**
     * Shared by reloads and footer retries, so both paths update the adapter and footer the same
     * way.
     */
    LoadCallback<List<T>, Bundle> dataCallback = new ListDataCallbackEx(this);

    /**
     * 构造你的内容
     */
    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ListView必须要有一个ID为listView的View，否则抛异常。
        listView = (ListView) findViewById(R.id.listview);
        if (listView == null) {
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.listview'");
        }
        // 初始化加载更多
        loadMoreHelper = new LoadMoreFooter(listView);
        loadMoreHelper.setRetryListener(new LoadMoreClickListenerEx(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 只初始化一遍。
        if (adapter == null) {
            getActivity();
            adapter = createAdapter();
            listView.setAdapter(adapter);

            // Turns off the list's built-in bottom loading.
            if (listView instanceof BottomLoadListView) {
                ((BottomLoadListView) listView).setLoadMoreEnabled(false);
            }
            refresh();
        }
    }

    /**
     * 如果需要，隐藏FooterView
     */
    protected final void showEmptyIfNeeded() {
        // Used by ListDataCallbackEx once the last page is known; the footer is hidden only when
        // no rows exist.
        if (getAdapter().items == null || getAdapter().items.size() == 0) {
            loadMoreHelper.hideFooter();
        }
    }

    public void onLoadFailed() {

    }

    public void onLoadSuccess() {

    }

    /**
     * 取得Adapter，未创建时创建并刷新
     */
    private BaseListAdapter<T> getAdapter() {
        // Creating the adapter here also triggers a reload, the same way onActivityCreated does.
        if (adapter == null) {
            getActivity();
            adapter = createAdapter();
            listView.setAdapter(adapter);
            refresh();
        }
        return adapter;
    }

    /**
     * 刷新列表
     */
    private void refresh() {
        // Rows are cleared first, and reload then starts again from the beginning. The adapter
        // must already be created.
        this.adapter.clear();
        if (dataSource != null) {
            if (autoLoading) {
                // 显示Loading界面
                setViewState(NGStateView.ViewState.LOADING);
            }
            // 调用数据加载器来显示
            dataSource.reload(dataCallback, false);
        }
    }

    @Override
    public void onRetry() {
        refresh();
    }

    public void onEmptyData() {

    }

    @Override
    public void scrollToTop() {
        listView.setSelection(0);
    }

    /**
     * 由子类来构造
     */
    public abstract BaseListAdapter<T> createAdapter();
}
