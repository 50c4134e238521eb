/*
 * Click handler that asks the fragment to show its menu, passing the anchor view fixed at
 * construction along with the view that was clicked.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class MenuClickListener implements View.OnClickListener {
    final View anchorView;
    final MemberManagementFragment fragment;

    MenuClickListener(MemberManagementFragment memberManagementFragment, View view) {
        this.fragment = memberManagementFragment;
        this.anchorView = view;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showMenu(this.anchorView, view);
    }
}
