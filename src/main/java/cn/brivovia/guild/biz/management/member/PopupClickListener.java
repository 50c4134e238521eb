/*
 * Click handler that shows the fragment's menu at the fragment's current menuAnchor, passing along
 * the clicked view.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class PopupClickListener implements View.OnClickListener {
    final MemberManagementFragment fragment;

    PopupClickListener(MemberManagementFragment memberManagementFragment) {
        this.fragment = memberManagementFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMenu(this.fragment.menuAnchor, view);
    }
}
