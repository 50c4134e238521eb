/*
 * Retry handler for the state view. It reruns loadSearchResult, which looks up the guild id and
 * builds a new loader.
 */
package cn.brivovia.guild.biz.management.todo;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {

	final SearchApproveResultFragment fragment;

	SearchRetryClickListener(SearchApproveResultFragment f) {
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		fragment.loadSearchResult();
	}
}
