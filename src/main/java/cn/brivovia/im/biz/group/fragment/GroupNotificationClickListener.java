/*
 * Click handler that reloads the group notification fragment's list on every click, whichever view
 * was clicked.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class GroupNotificationClickListener implements View.OnClickListener {
    final GroupNotificationFragment fragment;

    GroupNotificationClickListener(GroupNotificationFragment groupNotificationFragment) {
        this.fragment = groupNotificationFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.reload();
    }
}
