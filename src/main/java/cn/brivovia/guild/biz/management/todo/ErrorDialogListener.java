/*
 * Confirm callback for SearchApproveResultFragment's error dialog; confirming reloads its list
 * through reloadGuildList, which refills the join-guild adapter.
 */
package cn.brivovia.guild.biz.management.todo;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class ErrorDialogListener implements ActionCallbackHelper.ActionCallback {

	final SearchApproveResultFragment fragment;

	ErrorDialogListener(SearchApproveResultFragment f) {
		fragment = f;
	}

	@Override
	public final void onConfirm() {
		fragment.reloadGuildList();
	}
}
