/*
 * Load callback used by SearchApproveResultFragment.reloadGiftList. On success it swaps the gift
 * adapter's rows for the loaded ones, then shows the empty view or the total count. On failure it
 * only drops the loading state and shows no message.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

import java.util.List;

import cn.brivovia.guild.biz.management.todo.adapter.GiftApproveAdapter;
import cn.brivovia.sns.base.loader.LoadCallback;

import jiuyou.lt.R;

final class GuildSearchCallback implements LoadCallback {

	final SearchApproveResultFragment fragment;

	GuildSearchCallback(SearchApproveResultFragment f) {
		fragment = f;
	}

	@Override
	public final void onSuccess(Object data, Object eObj) {
		if (fragment.isAdded()) {
			fragment.stateView.showContent();
			fragment.emptyView.setVisibility(View.GONE);
			fragment.listLoadMoreHelper.onPageLoaded(fragment.pageLoader.getState().pageInfo);
			if (fragment.giftAdapter != null) {
				GiftApproveAdapter adapter = fragment.giftAdapter;
				List list = (List) data;
				if (adapter.items != null) {
					// Clearing first turns the reload into a replacement of the rows. A null
					// result leaves the list empty.
					adapter.items.clear();
					if (list != null) {
						adapter.items.addAll(list);
					}
					adapter.notifyDataSetChanged();
				}
				// For example, a first load (loadedMore false) that yields no rows shows the empty
				// view. Otherwise the count text shows pageInfo.total.
				if (!fragment.pageLoader.getState().loadedMore && !fragment.giftAdapter.hasData()) {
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
