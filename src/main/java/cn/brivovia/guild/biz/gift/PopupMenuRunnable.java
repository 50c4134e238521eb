/*
 * Delayed task queued by PopupMenuClickListener that builds the popup from the clicked view and
 * then notifies the fragment.
 */
package cn.brivovia.guild.biz.gift;

import android.view.View;

import cn.brivovia.library.task.PriorityTask;

final class PopupMenuRunnable extends PriorityTask {

    final PopupMenuClickListener clickListener;
    final View view;

    PopupMenuRunnable(PopupMenuClickListener popupmenuclicklistener, String s, int i, View view1) {
        super(s, i);
        clickListener = popupmenuclicklistener;
        view = view1;
    }

    @Override
    public final void run() {
        // Builds the menu first, then reports completion.
        clickListener.fragment.initPopupMenu(view);
        clickListener.fragment.onPopupMenuInitialized();
    }
}
