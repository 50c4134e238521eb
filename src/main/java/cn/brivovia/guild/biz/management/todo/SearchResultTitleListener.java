package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

/**
 * Scrolls the result list back to the top when the title is clicked.
 */
final class SearchResultTitleListener extends SubFragmentWrapper.ToolBarClickHandler {

	final SearchApproveResultFragment fragment;

	SearchResultTitleListener(SearchApproveResultFragment f) {
		f.super();
		fragment = f;
	}

	@Override
	public final void onTitleClick() {
		// resultList exists only after initView. Before that, the click is ignored.
		if (fragment.resultList != null) {
			fragment.resultList.setSelection(0);
		}
	}
}
