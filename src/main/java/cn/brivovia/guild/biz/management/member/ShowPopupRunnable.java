/*
 * Shows the fragment's popup window below the anchor, shifted right by the anchor's measured width
 * so that its left edge lines up with the anchor's right edge. That width reads 0 until the anchor
 * has been measured.
 */
package cn.brivovia.guild.biz.management.member;

import android.view.View;

final class ShowPopupRunnable implements Runnable {
    final View anchorView;
    final MemberManagementFragment fragment;

    ShowPopupRunnable(MemberManagementFragment memberManagementFragment, View view) {
        this.fragment = memberManagementFragment;
        this.anchorView = view;
    }

    @Override
    public final void run() {
        MemberPopupHost.PopupHolder popupHolder = this.fragment.popupHolder;
        popupHolder.popupWindow.showAsDropDown(this.anchorView, this.anchorView.getMeasuredWidth(), 0);
    }
}
