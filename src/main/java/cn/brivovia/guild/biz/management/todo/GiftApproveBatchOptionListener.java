/*
 * Toolbar handler for the right option text of the batch list. If the fragment is dirty, it first
 * gets a null result bundle, then the fragment navigates back.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.library.uilib.adapter.template.subfragment.SubFragmentWrapper;

final class GiftApproveBatchOptionListener extends SubFragmentWrapper.ToolBarClickHandler {

	final GiftApproveBatchListFragment fragment;

	GiftApproveBatchOptionListener(GiftApproveBatchListFragment f) {
		f.super();
		fragment = f;
	}

	@Override
	public final void onOptionTextRightClick() {
		if (fragment.dirty) {
			fragment.setResultBundle(null);
		}
		fragment.onBackPressed();
	}
}
