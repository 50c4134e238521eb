/*
 * Load callback used by SearchApproveResultFragment.reloadGuildList. On success it replaces the
 * rows of the join-guild adapter with the loaded rows, then shows either the empty view or the
 * total count. On failure it only leaves the loading state.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

import java.util.List;

import cn.brivovia.guild.biz.management.todo.adapter.JoinGuildApproveAdapter;
import cn.brivovia.sns.base.loader.LoadCallback;

import jiuyou.lt.R;

final class GiftSearchCallback implements LoadCallback {

	final SearchApproveResultFragment fragment;

	GiftSearchCallback(SearchApproveResultFragment f) {
		fragment = f;
	}

	@Override
	public final void onSuccess(Object data, Object eObj) {
		if (fragment.isAdded()) {
			fragment.stateView.showContent();
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listLoadMoreHelper.onPageLoaded(fragment.pageLoader.getState().pageInfo);
			if (fragment.guildAdapter != null) {
				JoinGuildApproveAdapter adapter = fragment.guildAdapter;
				List list = (List) data;
				if (adapter.items != null) {
					// Clearing first makes a reload replace the rows rather than add to them. A
					// null result leaves the adapter empty.
					adapter.items.clear();
					if (list != null) {
						adapter.items.addAll(list);
					}
					adapter.notifyDataSetChanged();
				}
				// For example, loadedMore false with no rows shows the empty view; any other case
				// writes pageInfo.total into the count text.
				if (!fragment.pageLoader.getState().loadedMore && !fragment.guildAdapter.hasData()) {
					fragment.stateView.showContent();
					fragment.emptyView.setVisibility(View.VISIBLE);
				} else {
					fragment.resultCountView.setText(String.format(fragment.mApp.getString(R.string.guild_member_search_result), new Object[]{Integer.valueOf(fragment.pageLoader.getState().pageInfo.total)}));
				}
			}
		}
	}

	@Override
	public final void onError(int errorCode, String errorMsg) {
		if (fragment.isAdded()) {
			fragment.stateView.showContent();
		}
	}
}
