/*
 * After the quit action is confirmed, shows the owner's quit dialog when the group info reports
 * the user as owner, and the member's quit dialog otherwise.
 */
package cn.brivovia.im.biz.group.fragment;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class QuitGroupOwnerCheckListener implements ActionCallbackHelper.ActionCallback {
  final QuitGroupFragment fragment;

  QuitGroupOwnerCheckListener(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onConfirm() {
    if (fragment.groupInfo.isOwner()) {
      QuitGroupFragment.showQuitOwnerDialog(fragment);
    } else {
      QuitGroupFragment.showQuitMemberDialog(fragment);
    }
  }
}
