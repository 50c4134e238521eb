/*
 * Task that, when run, broadcasts through the global navigator that the viewed member's info
 * changed, keyed by the fragment's memberUcid and groupId. The name and priority passed in go
 * straight to PriorityTask.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.task.PriorityTask;

final class MemberInfoChangedTask2 extends PriorityTask {
    final BaseGroupMemberInfoFragment fragment;

    MemberInfoChangedTask2(BaseGroupMemberInfoFragment baseGroupMemberInfoFragment, String str, int i) {
        super(str, i);
        this.fragment = baseGroupMemberInfoFragment;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        bundle.putLong("ucid", this.fragment.memberUcid);
        // The ids are read when the task runs, not when it is built, and this bundle uses the key
        // groupId rather than the group_id key used by the other bundles here.
        bundle.putLong("groupId", this.fragment.groupId);
        Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_member_info_changed_by_ids", bundle));
    }
}
