/*
 * Starts the quit flow on the fragment when the quit button is tapped.
 */
package cn.brivovia.im.biz.group.fragment;

import android.view.View;

final class QuitGroupClickListener implements View.OnClickListener {
  final QuitGroupFragment fragment;

  QuitGroupClickListener(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.quitGroup();
  }
}
