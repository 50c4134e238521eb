/*
 * Toolbar adapter that handles only the back click, passing it to the held
 * StarGroupCreateTipsFragment's onBackPressed; other toolbar clicks keep the adapter's default
 * behavior.
 */
package cn.brivovia.star.tribe;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.sns.user.star.StarGroupCreateTipsFragment;

public final class CreateTipsBackListener extends ToolBarClickAdapter {
    final StarGroupCreateTipsFragment fragment;

    public CreateTipsBackListener(StarGroupCreateTipsFragment fragment1) {
        fragment = fragment1;
    }

    @Override
    public final void onBackClick()
    {
        fragment.onBackPressed();
    }
}
