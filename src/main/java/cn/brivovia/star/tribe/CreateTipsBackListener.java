package cn.brivovia.star.tribe;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;

/**
 * Makes the toolbar back button act like the system back for the create-tips page.
 */
final class CreateTipsBackListener extends ToolBarClickAdapter {
    final StarGroupCreateTipsFragment fragment;

    CreateTipsBackListener(StarGroupCreateTipsFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }
}
