/*
 * Receives the privilege template that GuildPositionSettingFragment requests in create mode. On
 * success, if the fragment is still added, it fills privilegeInfos from a clone and binds the
 * grid. An error toasts through showRequestError and switches to the error view, whose retry runs
 * loadPositionInfo again.
 */
package cn.brivovia.guild.biz.management.authority;

import android.os.Parcelable;

import cn.brivovia.guild.biz.management.guildmanager.model.Privilege;
import cn.brivovia.library.network.net.api.BaseNetRequest;

final class PrivilegeLoadCallback implements BaseNetRequest.ObjectCallback {
    final GuildPositionSettingFragment fragment;

    PrivilegeLoadCallback(GuildPositionSettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(Parcelable object) {
        Privilege privilege = (Privilege) object;
        fragment.stateView.showContent();
        if (fragment.isAdded()) {
            if (privilege != null && privilege.privilegeInfoList != null) {
                fragment.privilegeInfos.clear();
                Privilege clonePriv = privilege.clone();
                fragment.privilegeInfos.addAll(clonePriv.privilegeInfoList);
            }
            // bindAdapter runs even when the reply had no list, so the grid is bound, possibly
            // empty, and not left without an adapter.
            fragment.bindAdapter();
        }

    }

    @Override
    public final void onError(long errCode, int transId, String msg) {
        fragment.stateView.showContent();
        // The toast comes before the error view, so the user sees the reason next to the retry
        // option.
        GuildPositionSettingFragment.showRequestError((int) errCode, msg);
        fragment.stateView.showErrorView();
    }
}
