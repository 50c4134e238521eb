/*
 * Handles the position-list result for a member chosen through the menu item listener, reading
 * both the fragment and the member through that listener. On success it opens a
 * PositionDialogFragment with the member's ucid and the returned list. Unlike
 * GuildMemberPositionCallback, it puts no guild id in the bundle. On error it toasts the server
 * message, and both paths dismiss the wait dialog first.
 */
package cn.brivovia.guild.biz.management.member;

import android.os.Bundle;

import cn.brivovia.guild.biz.management.authority.PositionDialogFragment;
import cn.brivovia.guild.biz.management.authority.model.PositionInfo;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

final class MemberPositionCallback implements BaseNetRequest.ListCallback<PositionInfo> {
    final MemberMenuItemClickListener menuItemListener;

    MemberPositionCallback(MemberMenuItemClickListener memberMenuItemClickListener) {
        this.menuItemListener = memberMenuItemClickListener;
    }

    @Override
    public final void onSuccess(ArrayList<PositionInfo> arrayList) {
        this.menuItemListener.fragment.dismissWaitDialog();
        if (this.menuItemListener.fragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.menuItemListener.member.ucId);
            bundle.putParcelableArrayList("list", arrayList);
            PositionDialogFragment newInstance = PositionDialogFragment.newInstance(bundle);
            newInstance.setEnvironment(this.menuItemListener.fragment.getEnvironment());
            newInstance.showDialog(this.menuItemListener.fragment.getActivity());
        }
    }

    @Override
    public final void onError(long code, int reason, String msg) {
        this.menuItemListener.fragment.dismissWaitDialog();
        ToastUtil.showToast(msg);
    }
}
