/*
 * Sends the delete-member request when the user confirms the delete dialog. The member id is
 * wrapped in a list, the helper's loading dialog is shown, and the request goes out with the
 * RequestHelper as listener, so its onRequestFinished or onRequestError hides the dialog and
 * forwards the result.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.request.RequestFactory;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

final class DeleteMemberConfirmListener implements MessageBoxDialog.ConfirmListener {
    final RequestHelper owner;
    private final long ucId;

    DeleteMemberConfirmListener(RequestHelper requestHelper, long ucId) {
        this.owner = requestHelper;
        this.ucId = ucId;
    }

    /**
     * isCheckBoxChecked is the dialog's checkbox state and is passed to the delete request unchanged.
     */
    @Override
    public final void onConfirm(boolean isCheckBoxChecked) {
        // The request factory takes a list of ids, so the single member is wrapped in a list sized
        // for one.
        List<Long> uids = new ArrayList<>(1);
        uids.add(Long.valueOf(this.ucId));
        this.owner.showLoading(R.string.deleting_member);
        NetworkDispatcher.getInstance().sendRequest(RequestFactory.createDeleteMembersRequest(this.owner.guildId, uids, isCheckBoxChecked), this.owner);
    }

    /**
     * Cancelling sends nothing, whatever the checkbox state.
     */
    @Override
    public final void onCancel(boolean isCheckBoxChecked) {
    }
}
