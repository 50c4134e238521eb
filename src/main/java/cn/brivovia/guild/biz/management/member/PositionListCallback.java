package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

/**
 * Handles the optional-position list for one member and, on success, opens the position picker
 * dialog.
 */
final class PositionListCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final MemberUnActivateFragment$8 owner;
    final Long guildId;

    PositionListCallback(MemberUnActivateFragment$8 anonymous0, Long guildId) {
        this.owner = anonymous0;
        this.guildId = guildId;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> positionInfoList) {
        // The wait dialog is dismissed on both paths, before the attachment check.
        this.owner.this$0.dismissWaitDialog();
        // Skipped when the fragment is detached, because showing the dialog needs its activity.
        if (this.owner.this$0.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.owner.val$memInfo.ucId);
            bundle.putLong("guildId", this.guildId);
            bundle.putParcelableArrayList("list", positionInfoList);
            PositionDialogFragment dialogFragment = PositionDialogFragment.newInstance(bundle);
            dialogFragment.setEnvironment(this.owner.this$0.getEnvironment());
            dialogFragment.show(this.owner.this$0.getActivity());
        }
    }

    @Override
    public final void onError(long errorCode, int errorDisplayType, String errorDesc) {
        this.owner.this$0.dismissWaitDialog();
        // The server description is shown as given, with no fallback text.
        ToastUtil.showToastText(errorDesc);
    }
}
