/*
 * Once a group's base info has loaded, asks the framework to clear the cached info for one member
 * of that group. The member is the ucid given at construction, and the group is named by the
 * loaded group type and id. Null data sends nothing, and later data updates are ignored.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.model.DataListener;

final class MemberCacheClearCallback implements DataListener {
    final BaseGroupMemberInfoFragment fragment;
    final long ucid;

    MemberCacheClearCallback(BaseGroupMemberInfoFragment baseGroupMemberInfoFragment, long ucid) {
        this.fragment = baseGroupMemberInfoFragment;
        this.ucid = ucid;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        // The cast expects the loader to deliver a BaseGroupInfo; any other type throws
        // ClassCastException.
        BaseGroupInfo baseGroupInfo = (BaseGroupInfo) obj;
        if (baseGroupInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("ucid", this.ucid);
            bundle.putInt("group_type", baseGroupInfo.groupType);
            bundle.putLong("group_id", baseGroupInfo.groupId);
            // Sent through the framework's global navigator rather than through the fragment.
            Framework.getInstance().getNavigator().sendMessage("im_group_member_info_cache_clear", bundle);
        }
    }

    @Override
    public final void onDataUpdated(Object obj) {
    }
}
