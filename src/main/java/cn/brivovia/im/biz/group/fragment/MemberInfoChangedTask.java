/*
 * A prioritized task that, when run, notifies listeners that the shown member's info changed. It
 * passes the member ucid and group id, read from the fragment at run time rather than when the
 * task is built.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.task.PriorityTask;

final class MemberInfoChangedTask extends PriorityTask {
  final GuildBusinessCardFragment fragment;

  MemberInfoChangedTask(GuildBusinessCardFragment fragment, String name, int priority) {
    super(name, priority);
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    bundle.putLong("ucid", fragment.memberUcid);
    bundle.putLong("groupId", fragment.groupId);
    fragment.sendNotification("im_group_member_info_changed_by_ids", bundle);
  }
}
