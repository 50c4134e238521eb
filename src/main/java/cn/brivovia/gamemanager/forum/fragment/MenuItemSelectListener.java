/*
 * Makes the authority menu single-choice. Clicking a MenuItem checks it, unchecks every other item
 * in authorityAdapter, refreshes the list and enables the authority popup. Clicking any other data
 * dismisses the dialog.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.adapter.MenuAdapter;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.util.UiUtils;

final class MenuItemSelectListener implements UiUtils.DialogItemCallback {

    final PostsDetailFragment fragment;

    MenuItemSelectListener(PostsDetailFragment argFragment) {
        fragment = argFragment;
    }

    @Override
    public void onMenuItemClick(ContentDialog commonDialog, Object data, View itemView, int itemPos) {
        if (data instanceof MenuAdapter.MenuItem) {
            MenuAdapter.MenuItem clickedItem = (MenuAdapter.MenuItem) data;

            MenuAdapter adp = fragment.authorityAdapter;
            for (MenuAdapter.MenuItem item : adp.items) {
                // The comparison is by identity, so an equal but distinct item object stays
                // unchecked.
                if (item == clickedItem) {
                    item.checked = true;
                } else {
                    item.checked = false;
                }
            }
            adp.notifyDataSetChanged();

            fragment.authorityPopup.setEnabled(true);
        } else {
            commonDialog.dismiss();
        }
    }
}
