/*
 * Handles a row pick in the join-permission chooser by closing the chooser and asking
 * GroupManageFragment to apply the chosen permission.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class GroupManageItemClickListener
        implements AdapterView.OnItemClickListener {
    GroupManageItemClickListener(GroupManageFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        // The chooser closes before the update starts. Row 0 sends permission 1 and row 2 sends 3,
        // matching the cases that GroupJoinPermissionRequestCallback counts.
        dialog.dismiss();
        // Join permission values start at 1
        GroupManageFragment.updateJoinPermission(fragment, i + 1);
    }

    final GroupManageFragment fragment;
    final Dialog dialog;
}
