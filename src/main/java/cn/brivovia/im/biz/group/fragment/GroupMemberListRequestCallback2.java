/*
 * Handles the member-list response for the quit screen. It stores the list on the fragment sorted
 * by member level, then refreshes the count and the list views. On error it shows the message in
 * the state view and runs the fragment's load-failure path.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;

import java.util.Collections;

final class GroupMemberListRequestCallback2 implements RequestManager.RequestListener {
  final QuitGroupFragment fragment;

  GroupMemberListRequestCallback2(QuitGroupFragment quitGroupFragment) {
    fragment = quitGroupFragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    fragment.stateView.showContent();
    bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    fragment.memberList = bundle.getParcelableArrayList("groupMemberInfoList");
    // Sorting in place with the level comparator puts lower levels first. Members with equal
    // levels keep their received order, because Collections.sort is stable.
    Collections.sort(fragment.memberList, fragment.memberLevelComparator);
    QuitGroupFragment.updateMemberCount(fragment);
    QuitGroupFragment.updateMemberList(fragment);
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    fragment.stateView.showError(message);
    QuitGroupFragment.onLoadFailed(fragment);
  }
}
