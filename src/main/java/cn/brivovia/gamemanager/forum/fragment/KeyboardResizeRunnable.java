/*
 * Gives the loading view, list view and panel of the fragment held by a ForumEditKeyboardListener
 * the stored keyboard height, then re-adjusts and refreshes the layout.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.widget.LinearLayout;

final class KeyboardResizeRunnable implements Runnable {
    final ForumEditKeyboardListener owner;

    KeyboardResizeRunnable(ForumEditKeyboardListener forumEditKeyboardListener) {
        this.owner = forumEditKeyboardListener;
    }

    @Override
    public final void run() {
        // The casts require LinearLayout params, and no exception is caught, so a different parent
        // type throws out of run().
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) owner.fragment.loadingView.getLayoutParams();
        layoutParams.height = owner.fragment.keyboardHeight;
        owner.fragment.container.updateViewLayout(owner.fragment.loadingView, layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) owner.fragment.listView.getLayoutParams();
        layoutParams2.height = owner.fragment.keyboardHeight;
        owner.fragment.container.updateViewLayout(owner.fragment.listView, layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) owner.fragment.panel.getLayoutParams();
        layoutParams3.height = owner.fragment.keyboardHeight;
        // The panel is also told the height directly before its params are applied.
        owner.fragment.panel.setKeyboardHeight(owner.fragment.keyboardHeight);
        owner.fragment.container.updateViewLayout(owner.fragment.panel, layoutParams3);
        // adjustLayout and refreshLayout run only after all three views have their new height.
        owner.fragment.adjustLayout();
        owner.fragment.refreshLayout();
    }
}
