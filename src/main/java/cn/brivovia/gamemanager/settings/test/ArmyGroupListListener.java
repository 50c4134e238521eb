/*
 * Opens the army group list test fragment from the owning page on each click, with no arguments
 * passed to it.
 */
package cn.brivovia.gamemanager.settings.test;

import android.view.View;

import cn.brivovia.guild.biz.management.armygroup.TestArmyGroupListFragment;

final class ArmyGroupListListener implements View.OnClickListener {
    final TestPage page;
    ArmyGroupListListener(TestPage testPage) {
        this.page = testPage;
    }
    @Override
    public final void onClick(View view) {
        this.page.startFragment(TestArmyGroupListFragment.class);
    }
}
