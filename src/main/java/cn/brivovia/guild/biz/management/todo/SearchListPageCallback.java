/*
 * Handles each page the search fragment's loader delivers through loadNext. It passes the rows and
 * the loadedMore flag to the given data source, then either shows the empty view or writes the
 * total count. It also reports a search statistic, on the first page only. Errors switch to the
 * error view only while no rows exist, and they show a toast.
 */
package cn.brivovia.guild.biz.management.todo;

import android.text.TextUtils;
import android.view.View;

import cn.brivovia.guild.biz.management.todo.adapter.ApproveDataSource;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.sns.base.loader.LoadCallback;
import cn.brivovia.sns.base.loader.PageState;

import java.util.List;

import jiuyou.lt.R;

final class SearchListPageCallback implements LoadCallback {

	final SearchApproveResultFragment fragment;

	/**
	 * May be null when the fragment had no adapter for its searchType. A success then returns
	 * before the data and statistics steps.
	 */
	final ApproveDataSource adapter;

	SearchListPageCallback(SearchApproveResultFragment f, ApproveDataSource adapter) {
		fragment = f;
		this.adapter = adapter;
	}

	@Override
	public final void onSuccess(Object data, Object eObj) {
		if (fragment.isAdded()) {
			fragment.stateView.showContent();

			fragment.emptyView.setVisibility(View.GONE);
			// The footer is updated before the null check, so paging state stays current even
			// without a data source.
			fragment.listLoadMoreHelper.onPageLoaded(fragment.pageLoader.getState().pageInfo);
			if (adapter == null) {
				return;
			}
			ApproveDataSource adapter =  this.adapter;
			List localArrayList = (List) data;
			adapter.updateData(localArrayList, fragment.pageLoader.getState().loadedMore);
			// For example, a first page with zero rows (loadedMore false, hasData false) shows the
			// empty view. When loadedMore is true the count is shown, even with nothing listed.
			if (!fragment.pageLoader.getState().loadedMore && !adapter.hasData()) {
				fragment.stateView.showContent();
				fragment.emptyView.setVisibility(View.VISIBLE);
			} else {
				fragment.resultCountView.setText(String.format(fragment.mApp.getString(R.string.guild_member_search_result), new Object[]{Integer.valueOf(fragment.pageLoader.getState().pageInfo.total)}));
			}
		}

		// search statistics are only reported for the first page
		if (fragment.pageLoader.getState().getCurrPage() >= 0) {
			// This check runs only while getCurrPage() is at least 0, and it runs even after the
			// fragment is detached. If pageInfo.currPage is 2 the callback returns here; if it is
			// 1 the statistic is reported.
			PageState state = fragment.pageLoader.getState();
			boolean isFirstPage = state.pageInfo != null && state.pageInfo.currPage == 1;

			if (!isFirstPage){
				return;
			}
		}

		// The last extra is "1" when the loader delivered data and "0" when it delivered null.
		// Other searchType values report nothing.
		if (data != null) {
			if (fragment.searchType == 1){
				StatAggregator.getInstance().addStatWithExtras("btn_searchguildapplication", "swgl_ss",fragment.searchKeyword, "1");
			}else if (fragment.searchType == 2){
				StatAggregator.getInstance().addStatWithExtras("btn_searchgiftapplication", "swgl_ss", fragment.searchKeyword, "1");
			}
		}else {
			if (fragment.searchType == 1){
				StatAggregator.getInstance().addStatWithExtras("btn_searchguildapplication", "swgl_ss",fragment.searchKeyword, "0");
			}else if (fragment.searchType == 2){
				StatAggregator.getInstance().addStatWithExtras("btn_searchgiftapplication", "swgl_ss", fragment.searchKeyword, "0");
			}
		}

	}

	@Override
	public final void onError(int errorCode, String msg) {
		if (fragment.isAdded()) {
			fragment.stateView.showContent();
			if (adapter == null || !adapter.hasData()) {
				fragment.stateView.showErrorView();
				fragment.emptyView.setVisibility(View.GONE);
			}
			String handledMessage = ErrorMessages.getMessage(errorCode, msg);
			if (!TextUtils.isEmpty(handledMessage)) {
				ToastUtil.showText(handledMessage);
			} else {
				ToastUtil.showToast(R.string.get_list_failed);
			}

			// A failure is reported with "0", the same value a null first page gets.
			if (fragment.searchType == 1){
				StatAggregator.getInstance().addStatWithExtras("btn_searchguildapplication", "swgl_ss",fragment.searchKeyword, "0");
			}else if (fragment.searchType == 2){
				StatAggregator.getInstance().addStatWithExtras("btn_searchgiftapplication", "swgl_ss", fragment.searchKeyword, "0");
			}
		}
	}
}
