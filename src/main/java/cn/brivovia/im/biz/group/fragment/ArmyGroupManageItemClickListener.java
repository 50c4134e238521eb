/*
 * Handles a pick in the member-level dialog by closing the dialog, then applying the chosen level
 * to the fragment's selected member.
 */
package cn.brivovia.im.biz.group.fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

final class ArmyGroupManageItemClickListener implements AdapterView.OnItemClickListener {
  final ArmyGroupManageFragment fragment;
  final Dialog dialog;

  ArmyGroupManageItemClickListener(ArmyGroupManageFragment armyGroupManageFragment, Dialog dialog) {
    fragment = armyGroupManageFragment;
    this.dialog = dialog;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    dialog.dismiss();
    // Positions start at 0 and levels start at 1, so the first row (position 0) applies level 1.
    ArmyGroupManageFragment.applyMemberLevel(fragment, fragment.selectedMember, position + 1);
  }
}
