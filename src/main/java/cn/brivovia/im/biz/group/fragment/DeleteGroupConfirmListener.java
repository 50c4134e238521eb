/*
 * When the delete dialog is confirmed, broadcasts a delete-group notification through the
 * framework navigator, carrying the fragment's ucid. Cancelling does nothing.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class DeleteGroupConfirmListener implements MessageBoxDialog.ConfirmListener {
  final MainGroupFragment fragment;

  DeleteGroupConfirmListener(MainGroupFragment mainGroupFragment) {
    fragment = mainGroupFragment;
  }

  @Override
  public final void onConfirm(boolean checked) {
    Bundle bundle = new Bundle();
    // The ucid is stored as an int, so receivers must read it with getInt rather than getLong.
    bundle.putInt("ucid", fragment.ucid);
    Framework.getInstance().getNavigator().sendNotification(new Notification2("im_delete_group_notification", bundle));
  }

  @Override
  public final void onCancel(boolean checked) {
  }
}
