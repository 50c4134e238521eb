/*
 * Opens the batch-action menu of the given member management fragment on any click, whichever view
 * was clicked.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class MemberManagementClickListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    MemberManagementClickListener(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    @Override
    public final void onClick(View v) {
        MemberManagementFragment.showBatchMenu(this.fragment);

    }
}
