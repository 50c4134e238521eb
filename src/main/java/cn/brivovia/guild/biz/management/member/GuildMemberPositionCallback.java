/*
 * Handles the result of a position-list request made for one guild member from the member
 * management screen. On success it opens a PositionDialogFragment seeded with that member's ucid,
 * the fragment's guild id and the returned positions. On error it shows the server message as a
 * toast. Both paths close the wait dialog first.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

final class GuildMemberPositionCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final MemberManagementFragment fragment;
    final GuildMemberInfo memberInfo;

    GuildMemberPositionCallback(MemberManagementFragment memberManagementFragment, GuildMemberInfo guildMemberInfo) {
        this.fragment = memberManagementFragment;
        this.memberInfo = guildMemberInfo;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> arrayList) {
        this.fragment.dismissWaitDialog();
        // The response can arrive after the fragment has been detached, and then no dialog is
        // shown, though the wait dialog was still dismissed above.
        if (this.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.memberInfo.ucId);
            bundle.putLong("guildId", this.fragment.guildId);
            bundle.putParcelableArrayList("list", arrayList);
            PositionDialogFragment newInstance = PositionDialogFragment.newInstance(bundle);
            newInstance.setEnvironment(this.fragment.getEnvironment());
            newInstance.showDialog(this.fragment.getActivity());
        }
    }

    @Override
    public final void onError(long code, int reason, String msg) {
        this.fragment.dismissWaitDialog();
        ToastUtil.showToast(msg);
    }
}
