/*
 * Second step of the group chain. It sets the nickname on the parent's ConversationInfo from the
 * loaded member data, then reports that info to the parent's callback when one was given.
 */
package cn.brivovia.im.biz.controller;

import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.biz.model.DataListener;

final class GroupMemberInfoCallback implements DataListener {
    final GroupInfoCallback parent;

    GroupMemberInfoCallback(GroupInfoCallback groupInfoCallback) {
        this.parent = groupInfoCallback;
    }

    @Override
    public final void onDataLoaded(Object obj) {
        GroupMemberInfo groupMemberInfo = (GroupMemberInfo) obj;
        // The nickname changes only when the member's ucid equals the info's message uid. A
        // non-empty group nickname wins; an empty one falls back to userName.
        if (groupMemberInfo != null && groupMemberInfo.ucid == this.parent.info.getMessageUid()) {
            if (TextUtils.isEmpty(groupMemberInfo.groupNickname)) {
                this.parent.info.setMessageNickname(groupMemberInfo.userName);
            } else {
                this.parent.info.setMessageNickname(groupMemberInfo.groupNickname);
            }
        }
        // Runs whether or not the member matched, so the caller receives the info either way.
        if (this.parent.callback != null) {
            this.parent.callback.onResult(this.parent.info);
        }
    }

    @Override
    public final void onDataUpdated(Object obj) {
    }
}
