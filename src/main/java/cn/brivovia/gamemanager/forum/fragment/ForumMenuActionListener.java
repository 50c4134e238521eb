/*
 * Handles the OK and cancel buttons of the authority menu dialog. On OK it stores the popup's tag
 * as ownerRole and takes the duration of the first checked MenuItem in authorityAdapter. It turns
 * that duration into an absolute expiry in epoch seconds and passes it, with the stored index,
 * flag and value, to submitPostAction. Both buttons dismiss the dialog and the authority popup.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.gamemanager.forum.adapter.MenuAdapter;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import java.util.Iterator;

import jiuyou.lt.R;

final class ForumMenuActionListener implements DialogButtonCallback {

    final int index;

    final boolean flag;

    final int value;

    final PostsDetailFragment fragment;

    ForumMenuActionListener(PostsDetailFragment argFragment, int idx, boolean opt, int val) {
        fragment = argFragment;
        index = idx;
        flag = opt;
        value = val;
    }

    @Override
    public void onButtonClick(ContentDialog commonDialog, View btn) {
        switch (btn.getId()) {
            case R.id.tv_forum_menu_ok:

                commonDialog.dismiss();
                fragment.authorityPopup.setClickable(false);
                // The popup tag must hold an Integer. Another type throws ClassCastException, and
                // null throws NullPointerException on unboxing.
                fragment.ownerRole = (Integer) fragment.authorityPopup.getTag();
                int deltaandtime = 0;
                Iterator<MenuAdapter.MenuItem> iterator = fragment.authorityAdapter.items.iterator();
                while (iterator.hasNext()) {
                    MenuAdapter.MenuItem item = iterator.next();
                    if (item.checked) {
                        // Zero seconds stays 0 instead of becoming the current time. When no item
                        // is checked, the value sent is also 0.
                        if (item.seconds == 0) {
                            deltaandtime = item.seconds;
                        } else {// 过期时间
                            // Example: 3600 seconds at current time 1,700,000,000 s gives an
                            // expiry of 1,700,003,600.
                            deltaandtime = item.seconds + (int) (System.currentTimeMillis() / 1000);
                        }
                        // Only the first checked item counts.
                        break;
                    }
                }
                fragment.submitPostAction(index, 0, deltaandtime, flag, value);
                fragment.dismissAuthorityPopup();
                break;

            case R.id.tv_forum_menu_cancel:
                fragment.dismissAuthorityPopup();
                commonDialog.dismiss();
                break;
        }
    }
}
