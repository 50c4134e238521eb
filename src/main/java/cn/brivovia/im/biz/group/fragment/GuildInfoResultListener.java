/*
 * Delivers the im_group_get_info result to a GuildGroupInfoFragment. A parcelled group info is
 * bound, and otherwise an error message is shown.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;

import jiuyou.lt.R;

class GuildInfoResultListener extends IResultListener {

    final GuildGroupInfoFragment fragment;

    GuildInfoResultListener(GuildGroupInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Bundle bundle) {
        // Results that arrive after the fragment is detached are dropped.
        if (fragment.isAdded()) {
            // The class loader must be set before getParcelable so the group info class can be
            // unparcelled.
            bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
            BaseGroupInfo groupInfo = bundle.getParcelable("result");
            if (groupInfo != null) {
                fragment.stateView.showContent();
                fragment.bindGroupInfo(groupInfo);
            } else {
                String msg;

                int status = bundle.getInt("status");

                // Status 5002206 shows a fixed string resource, and any other failure shows the
                // bundle's error_message.
                if (status == 5002206) {
                    msg = fragment.mApp.getString(R.string.group_member_not_in_current_guild);
                } else {
                    msg = bundle.getString("error_message");
                }

                fragment.stateView.showError(msg);
            }
        }
    }

}
