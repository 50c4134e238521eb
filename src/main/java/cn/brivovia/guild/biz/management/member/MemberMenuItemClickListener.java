/*
 * Handles a tap in a member's popup action menu. Offline, it only shows a toast and leaves the
 * popup open. Otherwise the set-vice-president entry shows a wait dialog and requests the
 * positions this member can take, handing the answer to MemberPositionCallback, while every other
 * entry goes to the fragment's RequestHelper.performMenuAction; the popup is then dismissed.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.management.authority.model.ListOptionalPositionRequest;
import cn.brivovia.guild.biz.management.member.model.GuildMemberInfo;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.util.ToastUtil;

import java.util.List;

import jiuyou.lt.R;

final class MemberMenuItemClickListener implements AdapterView.OnItemClickListener {
    final GuildMemberInfo member;
    final List menuItems;
    final PopupWindow popup;
    final MemberManagementFragment fragment;


    MemberMenuItemClickListener(MemberManagementFragment memberManagementFragment, List list, GuildMemberInfo guildMemberInfo, PopupWindow popupWindow) {
        this.fragment = memberManagementFragment;
        this.menuItems = list;
        this.member = guildMemberInfo;
        this.popup = popupWindow;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        if (NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()) == NetworkType.UNAVAILABLE) {
            ToastUtil.showToast(R.string.network_unavailable);
        } else {
            // Position i indexes the list given to the constructor; each entry must be a
            // MemberMenuItem or the cast throws ClassCastException.
            MemberMenuItem menuItem = (MemberMenuItem) this.menuItems.get(i);
            // Here the set-vice-president entry sends a position-list request instead of the
            // privilege request performMenuAction would send for that id.
            if (menuItem.id == BrivoViaClientApplication.getInstance().getResources().getInteger(R.integer.guild_manage_menu_set_vice_president)) {
                this.fragment.showWaitDialog(R.string.loading_privilege_info);
                new ListOptionalPositionRequest(this.fragment.guildId, this.member.ucId).setForceRequest(true).requestWithListCallback(new MemberPositionCallback(this));
            } else {
                this.fragment.requestHelper.performMenuAction(this.member, menuItem.id);
            }
            // Reached only on the online path, after an action has started.
            this.popup.dismiss();
        }
    }
}
