/*
 * Shows a guide image anchored below the toolbar's message button inside the fragment's mask
 * layout, then attaches a MessageGuideDismissListener so dismissing the mask clears the guide
 * preference flag.
 */
package cn.brivovia.gamemanager.home.main;

import cn.brivovia.library.uilib.generic.GuideTip;
import cn.brivovia.library.uilib.generic.ngmessageview.NGMessageButton;

import jiuyou.lt.R;

final class ShowMessageGuideTask implements Runnable {
    final IndexFragment fragment;

    ShowMessageGuideTask(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        NGMessageButton msgBtn = this.fragment.toolBar.messageButton;
        // Both margins are converted from dimension resources to pixels and passed, after a
        // literal 0, to showGuide in that order.
        int smallMargin = this.fragment.mApp.getResources().getDimensionPixelSize(R.dimen.margin_26dp);
        int largeMargin = this.fragment.mApp.getResources().getDimensionPixelSize(R.dimen.margin_41dp);
        this.fragment.maskLayout.showGuide(msgBtn, R.drawable.ng_homepage_img_imtips, GuideTip.Anchor.BELOW, 0, smallMargin, largeMargin);
        // The listener is attached only after showGuide has been called.
        this.fragment.maskLayout.dismissListener = new MessageGuideDismissListener(this);
    }
}
