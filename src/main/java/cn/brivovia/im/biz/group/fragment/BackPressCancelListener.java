/*
 * Treats cancelling the dialog, for example with the back key, the same as a back press on the
 * business-card fragment.
 */
package cn.brivovia.im.biz.group.fragment;

import android.content.DialogInterface;

final class BackPressCancelListener implements DialogInterface.OnCancelListener {
  final GuildBusinessCardFragment fragment;

  BackPressCancelListener(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onCancel(DialogInterface dialogInterface) {
    fragment.onBackPressed();
  }
}
