/*
 * Forwards each click on its view to the list fragment's handleButtonClick.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.view.View;

final class ArmyGroupListClickListener implements View.OnClickListener {
    final TestArmyGroupListFragment fragment;

    ArmyGroupListClickListener(TestArmyGroupListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.handleButtonClick();
    }
}
