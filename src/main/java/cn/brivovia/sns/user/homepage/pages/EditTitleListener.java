/*
 * Toolbar handler for the edit fragment: back goes to handleBack, and the right option icon is
 * overridden to do nothing.
 */
package cn.brivovia.sns.user.homepage.pages;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

/*package*/ final class EditTitleListener extends ToolBarClickAdapter {
    private final UserInfoEditFragment owner;

    EditTitleListener(UserInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onBackClick() {
        owner.handleBack();
    }

    @Override
    public void onOptionIconRightClick() {
    }
}
