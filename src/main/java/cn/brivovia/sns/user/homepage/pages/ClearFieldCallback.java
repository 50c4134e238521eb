/*
 * Runs as a context-dialog menu action that passes the chosen item's title to
 * UserInfoEditFragment.handleMenuAction, so the fragment picks the behaviour by that title.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.library.uilib.generic.ActionItem;
import cn.brivovia.library.uilib.generic.CommonContextDialog;

/*package*/ final class ClearFieldCallback implements CommonContextDialog.MenuAction {
    private final UserInfoEditFragment owner;
    private final ActionItem item;

    ClearFieldCallback(UserInfoEditFragment owner, ActionItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void execute() {
        owner.handleMenuAction(item.title);
    }
}
