/*
 * Opens the army group info fragment on each click for one fixed group, passing its id under
 * "group_id" through the owning page's fragment navigation.
 */
package cn.brivovia.gamemanager.settings.test;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.im.biz.group.fragment.ArmyGroupInfoFragment;

final class ArmyGroupInfoListener implements View.OnClickListener {
    final TestPage page;
    ArmyGroupInfoListener(TestPage testPage) {
        this.page = testPage;
    }
    @Override
    public final void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", 54227411L);
        this.page.startFragment(ArmyGroupInfoFragment.class, bundle);
    }
}
