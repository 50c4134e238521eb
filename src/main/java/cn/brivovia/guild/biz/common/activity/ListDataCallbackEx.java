/*
 * Handles NextPageLoader results for a GuildListFragmentWrapperEx, reading all paging data from
 * dataSource.getState(). Each result first switches the state view to content. Rows are appended
 * to the adapter, and the footer is updated from the loader's PageInfo. Both reaching the last
 * page and an error call markEnd on the loader state.
 */
package cn.brivovia.guild.biz.common.activity;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.sns.base.loader.LoadCallback;

import java.util.List;

/**
 * 数据结果回调，主要重写加载数据成功、失败的逻辑
 */
@SuppressWarnings("rawtypes")
final class ListDataCallbackEx implements LoadCallback {

    final GuildListFragmentWrapperEx fragment;

    ListDataCallbackEx(GuildListFragmentWrapperEx fragment) {
        this.fragment = fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void onSuccess(Object data, Object other) {
        // 数据
        List<Object> items = (List<Object>) data;

        // 恢复显示
        fragment.setViewState(NGStateView.ViewState.CONTENT);

        // 首次加载
        PageInfo pageInfo = fragment.dataSource.getState().pageInfo;
        // On the first page (currPage 0), the footer gets the page info before the empty check, so
        // even an empty first load configures the footer.
        if (pageInfo != null && pageInfo.currPage == 0) {
            // 从Loader中取得PageInfo对象，加到加载更多视图中
            fragment.loadMoreHelper.onPageLoaded(fragment.dataSource.getState().pageInfo);
        }

        // 如果没有得到数据，显示空数据提示
        if ((items == null || items.size() == 0) && fragment.adapter.getCount() == 0) {
            fragment.onEmptyData();
            return;
        }

        // 设置数据
        fragment.adapter.addItems(items);

        // 通知加载完成
        fragment.loadMoreHelper.onPageLoaded(fragment.dataSource.getState().pageInfo);

        // 没有下一页时，如果需要则隐藏FooterView
        if (!PageInfo.hasNext(fragment.dataSource.getState().pageInfo)) {
            // Records on the loader state that there are no more pages, then hides the footer only
            // if there are no rows.
            fragment.dataSource.getState().markEnd();
            fragment.showEmptyIfNeeded();
        }

        // 回调通知
        fragment.onLoadSuccess();
    }

    @Override
    public final void onError(int errorCode, String msg) {
        // 恢复显示
        fragment.setViewState(NGStateView.ViewState.CONTENT);
        fragment.dataSource.getState();

        // 显示重试按钮
        fragment.loadMoreHelper.onLoadFailed();
        // An error also marks the loader state as ended, and the footer shows its retry button.
        fragment.dataSource.getState().markEnd();

        // 回调通知
        fragment.onLoadFailed();
    }
}
