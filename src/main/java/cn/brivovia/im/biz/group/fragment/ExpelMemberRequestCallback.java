/*
 * Finishes the expel flow started by the confirm listener. Both outcomes close the wait dialog and
 * show a toast. Only success also announces the member-list change and leaves the card.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

final class ExpelMemberRequestCallback implements RequestManager.RequestListener {
  final ExpelMemberConfirmListener confirmListener;

  ExpelMemberRequestCallback(ExpelMemberConfirmListener expelMemberConfirmListener) {
    confirmListener = expelMemberConfirmListener;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    bundle.setClassLoader(ClassLoader.getSystemClassLoader());
    confirmListener.fragment.dismissWaitDialog();
    ToastUtil.show(bundle.getString("msg"));
    // Listeners of this notification get an empty bundle, so they must reload the list rather than
    // read the change from it.
    confirmListener.fragment.sendNotification("group_member_list_changed", Bundle.EMPTY);
    confirmListener.fragment.popCurrentFragment();
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    confirmListener.fragment.dismissWaitDialog();
    ToastUtil.show(message);
  }
}
