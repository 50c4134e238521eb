/*
 * Adds a paged ListView to the wrapper. onCreateContent requires a ListView with id listview and
 * attaches a load-more footer to it. onActivityCreated creates the adapter once and starts the
 * first refresh. Pages come from a PagedDataSource through one ListDataCallback, which fills the
 * adapter and updates the footer. The footer's retry button loads the next page through
 * LoadMoreClickListener, while the state view's retry button reloads from scratch. dataSource must
 * be assigned before the first refresh, or nothing is requested.
 */
package cn.brivovia.guild.biz.common.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.brivovia.guild.biz.common.adapter.BaseListAdapter;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.uilib.generic.LoadMoreFooter;
import cn.brivovia.sns.base.loader.PagedDataSource;

import java.util.List;

import jiuyou.lt.R;

/**
 * 自定义Fragment基类
 * <p/>
 * 1、在子类中只需要实现 {@link #getContentLayoutId} 和 {@link #onCreateContent} 两个方法；
 * <p/>
 * 2、添加 StateView；
 * <p/>
 * 3、添加 HeaderBar;
 * <p/>
 * 4、添加 ListView
 * <p/>
 *
 */
public abstract class GuildListFragmentWrapper<T> extends GuildFragmentWrapper implements View.OnClickListener {

    protected ListView listView;
    public PagedDataSource<List<T>> dataSource;
    LoadMoreFooter loadMoreHelper;
    BaseListAdapter<T> adapter;

    /**
     * One callback instance serves the first load, refreshes and load-more, so every result goes
     * through the same success and failure handling.
     */
    ResultCallback<List<T>> dataCallback = new ListDataCallback(this);

    /**
     * 构造你的内容
     */
    @Override
    public void onCreateContent(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ListView必须要有一个ID为listView的View，否则抛异常。
        listView = (ListView) findViewById(R.id.listview);
        if (listView == null) {
            // Fails fast during view creation rather than later with a null listView.
            throw new RuntimeException("Your content must have a ListView whose id attribute is 'R.id.listview'");
        }
        // 初始化加载更多
        loadMoreHelper = new LoadMoreFooter(listView);
        // The footer's retry button asks for the next page, not a full reload.
        loadMoreHelper.setRetryListener(new LoadMoreClickListener(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 只初始化一遍。
        if (adapter == null) {
            adapter = createAdapter(getActivity());
            // The adapter must be attached before refresh, because refresh starts with
            // adapter.clear().
            listView.setAdapter(adapter);
            refresh();
        }
    }

    /**
     * 如果需要，隐藏FooterView
     */
    protected final void showEmptyIfNeeded() {
        // Only hides the footer when the adapter has no rows at all; a non-empty list keeps its
        // footer.
        if (getAdapter().items == null || getAdapter().items.size() == 0) {
            loadMoreHelper.hideFooter();
        }
    }

    public void onLoadFailed(int currentPage, int errorCode, String errorDesc) {
    }

    public void onLoadSuccess() {
    }

    /**
     * 设置数据源，refresh为true时重置加载更多视图
     */
    public final void setDataSource(PagedDataSource<List<T>> dataSource, boolean refresh) {
        this.dataSource = dataSource;
        // When refresh is true, the footer is reset and given the new source's page info, but no
        // load is started; the caller must call refresh for that.
        if (refresh) {
            // 更换DataSource，需要重置加载更多视图
            loadMoreHelper.reset();
            // 从Loader中取得PageInfo对象，加到加载更多视图中
            loadMoreHelper.onPageLoaded(dataSource.getPageInfo());
        }
    }

    /**
     * Creating the adapter lazily here also starts a refresh, so a first call can trigger a
     * network load. listView must already exist.
     */
    public final BaseListAdapter<T> getAdapter() {
        if (adapter == null) {
            adapter = createAdapter(getActivity());
            listView.setAdapter(adapter);
            refresh();
        }
        return adapter;
    }

    public final void refresh() {
        // Old rows are cleared before loading. The adapter must already exist; both callers create
        // it first.
        this.adapter.clear();
        // With no data source, the list stays empty and the state view is left unchanged.
        if (dataSource != null) {
            // 显示Loading界面
            setViewState(NGStateView.ViewState.LOADING);
            // 调用数据加载器来显示
            dataSource.refresh(dataCallback);
        }
    }

    @Override
    public final void onRetry() {
        refresh();
    }

    @Override
    public void scrollToTop() {
        listView.setSelection(0);
    }

    public void onEmptyData() {
    }

    /**
     * 由子类来构造
     */
    public abstract BaseListAdapter<T> createAdapter(Context context);
}
