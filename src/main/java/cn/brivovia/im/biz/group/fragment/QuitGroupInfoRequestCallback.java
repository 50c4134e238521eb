/*
 * Receives the group info for the quit screen, stores it on the fragment, and runs the fragment's
 * loaded step. On error it shows the message in the state view and runs the load-failure path.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.biz.group.pojo.GroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class QuitGroupInfoRequestCallback implements RequestManager.RequestListener {
  final QuitGroupFragment fragment;

  QuitGroupInfoRequestCallback(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // The class loader must be set before getParcelable so that the group-info type can be
    // unparceled.
    bundle.setClassLoader(GroupInfo.class.getClassLoader());
    fragment.groupInfo = (BaseGroupInfo) bundle.getParcelable("common_group_info");
    QuitGroupFragment.onGroupInfoLoaded(fragment);
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    fragment.stateView.showError(message);
    QuitGroupFragment.onLoadFailed(fragment);
  }
}
