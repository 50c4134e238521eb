/*
 * Routes each click on its view to the edit fragment's handleClick, so the fragment decides what
 * the click does.
 */
package cn.brivovia.guild.biz.management.armygroup;

import android.view.View;

final class EditArmyGroupClickListener implements View.OnClickListener {

    final EditArmyGroupFragment fragment;

    EditArmyGroupClickListener(EditArmyGroupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.handleClick();
    }
}
