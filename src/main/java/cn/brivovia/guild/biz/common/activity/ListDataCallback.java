/*
 * Handles PagedDataSource results for a GuildListFragmentWrapper by reaching into its
 * package-private adapter, footer and dataSource fields. Raw types let one class serve any element
 * type, and incoming data is cast to List<Object>. A non-empty page shows the content, appends the
 * rows and updates the footer. A failure restores the content view and shows the footer's retry
 * button.
 */
package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;

import java.util.List;

/**
 * 数据结果回调，主要重写加载数据成功、失败的逻辑
 */
@SuppressWarnings("rawtypes")
final class ListDataCallback implements ResultCallback {

    final GuildListFragmentWrapper fragment;

    ListDataCallback(GuildListFragmentWrapper fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object data) {
        List<Object> items = (List<Object>) data;
        // For an empty page, the state view is not switched here and keeps what refresh set, so
        // onEmptyData is where an empty state must be shown. The footer still gets the page info.
        if (items == null || items.size() == 0) {
            fragment.onEmptyData();
            fragment.loadMoreHelper.onPageLoaded(fragment.dataSource.getPageInfo());
        } else {
            // 显示ListView
            fragment.setViewState(NGStateView.ViewState.CONTENT);
            // 设置数据
            fragment.adapter.addItems(items);
            // 通知Loader，加载完毕。
            fragment.loadMoreHelper.onPageLoaded(fragment.dataSource.getPageInfo());
            // 没有下一页时，如果需要则隐藏FooterView
            if (!PageInfo.hasNext(fragment.dataSource.pageInfo)) {
                fragment.dataSource.getCurrentPage();
                // Runs only when the source reports no next page, and hides the footer only if the
                // adapter has no rows.
                fragment.showEmptyIfNeeded();
            }
            // 触发
            fragment.onLoadSuccess();
        }
    }

    /**
     * Restores content even when the first load fails, so the footer retry, not the state view, is
     * the recovery path. The hook receives the source's current page.
     */
    @Override
    public final void onFailure(int errorCode, String msg) {
        // 恢复显示
        fragment.setViewState(NGStateView.ViewState.CONTENT);
        fragment.dataSource.getPageInfo();
        // 显示重试按钮
        fragment.loadMoreHelper.onLoadFailed();

        // 触发
        fragment.onLoadFailed(fragment.dataSource.getCurrentPage(), errorCode, msg);
    }
}
