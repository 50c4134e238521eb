/*
 * Clears the selected state of the fragment's category view whenever the category popup window is
 * dismissed, whatever caused the dismissal.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.widget.PopupWindow;

final class CategoryPopupDismissListener implements PopupWindow.OnDismissListener {
    final ForumEditFragment fragment;

    CategoryPopupDismissListener(ForumEditFragment forumEditFragment) {
        this.fragment = forumEditFragment;
    }

    @Override // android.widget.PopupWindow.OnDismissListener
    public final void onDismiss() {
        this.fragment.categoryView.setSelected(false);
    }
}
