/*
 * Once the thread context menu closes, resets the event_long_click tag on the pressed thread view
 * to false, undoing the flag set by PostLongClickListener.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

final class PostMenuDismissListener implements ContentDialog.PopupItemCallback {
    final PostLongClickListener owner;
    final View view;

    PostMenuDismissListener(PostLongClickListener postLongClickListener, View view) {
        owner = postLongClickListener;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        view.setTag(R.id.event_long_click, Boolean.valueOf(false));
    }
}
