/*
 * Retry handler for the list's load-more footer. It requests the next page from the fragment's
 * current loader, using a SearchListPageCallback bound to the adapter that matches searchType. The
 * full loading state is shown only when the loader reports page 0 or less.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

final class SearchLoadClickListener implements View.OnClickListener {

	final SearchApproveResultFragment fragment;

	SearchLoadClickListener(SearchApproveResultFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.searchType == 1) {
			if (fragment.pageLoader.getState().getCurrPage() <= 0) {
				fragment.resetListState();
			}
			fragment.pageLoader.loadNext(new SearchListPageCallback(fragment, fragment.guildAdapter));
		} else if (fragment.searchType == 2) {
			if (fragment.pageLoader.getState().getCurrPage() <= 0) {
				fragment.resetListState();
			}
			fragment.pageLoader.loadNext(new SearchListPageCallback(fragment, fragment.giftAdapter));
		}
	}
}
