/*
 * Confirm callback for the failed-names dialog of SearchApproveResultFragment; confirming reloads
 * its list through reloadGiftList.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class EmptyResultDialogListener implements ActionCallbackHelper.ActionCallback {

	final SearchApproveResultFragment fragment;

	EmptyResultDialogListener(SearchApproveResultFragment f) {
		fragment = f;
	}

	@Override
	public final void onConfirm() {
		fragment.reloadGiftList();
	}
}
