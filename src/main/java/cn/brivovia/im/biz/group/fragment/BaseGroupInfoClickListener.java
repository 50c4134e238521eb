/*
 * Opens the owning group-info fragment's action menu on any click. The clicked view is not
 * consulted, so every view sharing this listener behaves the same.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class BaseGroupInfoClickListener implements View.OnClickListener {
    final BaseGroupInfoFragment owner;

    BaseGroupInfoClickListener(BaseGroupInfoFragment baseGroupInfoFragment) { this.owner = baseGroupInfoFragment; }

    @Override
    public final void onClick(View view) {
        this.owner.showActionMenu();
    }
}
