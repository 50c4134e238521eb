/*
 * Handles the group-info response like the quit screen's other group-info callback, but reaches
 * the fragment through the guild-selected listener. Success stores the group info and runs the
 * loaded step. Errors show the message and run the load-failure path.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

final class QuitGroupRequestCallback implements RequestManager.RequestListener {
  final GuildSelectedForQuitListener listener;

  QuitGroupRequestCallback(GuildSelectedForQuitListener guildSelectedForQuitListener) {
    listener = guildSelectedForQuitListener;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // The class loader is taken from BaseGroupInfo here, while the other group-info callback uses
    // GroupInfo's.
    bundle.setClassLoader(BaseGroupInfo.class.getClassLoader());
    listener.fragment.groupInfo = (BaseGroupInfo) bundle.getParcelable("common_group_info");
    QuitGroupFragment.onGroupInfoLoaded(listener.fragment);
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    listener.fragment.stateView.showError(message);
    QuitGroupFragment.onLoadFailed(listener.fragment);
  }
}
