/*
 * Receives the positions a member of the unactivated-member screen can take and opens
 * PositionDialogFragment with the member id, guild id and that list as its arguments; on error it
 * only shows the error text. The wait dialog is dismissed first on both paths.
 */
package cn.brivovia.guild.biz.management.member;

import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

final class PositionListCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final MemberUnActivateFragment fragment;
    final GuildMemberInfo member;
    final Long guildId;

    PositionListCallback(MemberUnActivateFragment fragment, GuildMemberInfo member, Long guildId) {
        this.fragment = fragment;
        this.member = member;
        this.guildId = guildId;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> positionInfoList) {
        this.fragment.dismissWaitDialog();
        // The dialog opens only while the fragment is attached, since it needs the fragment's
        // activity; a reply that arrives after the screen is gone is dropped.
        if (this.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.member.ucId);
            // guildId is a boxed Long that is unboxed here, so a null guildId throws
            // NullPointerException.
            bundle.putLong("guildId", this.guildId);
            bundle.putParcelableArrayList("list", positionInfoList);
            PositionDialogFragment dialogFragment = PositionDialogFragment.newInstance(bundle);
            dialogFragment.setEnvironment(this.fragment.getEnvironment());
            dialogFragment.showDialog(this.fragment.getActivity());
        }
    }

    @Override
    public final void onError(long errorCode, int errorDisplayType, String errorDesc) {
        this.fragment.dismissWaitDialog();
        // The server's description is shown as is, without the ErrorMessages lookup the other
        // callbacks use.
        ToastUtil.showToastText(errorDesc);
    }
}
