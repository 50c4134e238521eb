/*
 * Handles the member-info response for the business card. On the success code it stores my own and
 * the other member's group info on the fragment. On any other outcome it only logs the message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class MemberInfoRequestCallback implements RequestManager.RequestListener {
  final GuildBusinessCardFragment fragment;

  MemberInfoRequestCallback(GuildBusinessCardFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    bundle.setClassLoader(GroupMemberInfo.class.getClassLoader());
    if (bundle.getLong("code") == 2000000) {
      fragment.myGroupInfo = (GroupMemberInfo) bundle.getParcelable("my_group_info");
      fragment.memberGroupInfo = (GroupMemberInfo) bundle.getParcelable("member_group_info");
      // Both records are required. If either is missing, the fragment shows a failure toast and
      // closes itself.
      if (fragment.myGroupInfo == null || fragment.memberGroupInfo == null) {
        ToastUtil.showWithIcon("获取群用户信息失败", R.drawable.toast_icon_sigh);
        fragment.popCurrentFragment();
        return;
      }
      return;
    }
    // Any code other than 2000000 is handled here, and the server message is logged only when it
    // is non-empty.
    String message = bundle.getString("msg");
    if (!TextUtils.isEmpty(message)) {
      StatLogger.log(message, new Object[0]);
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    if (!TextUtils.isEmpty(message)) {
      StatLogger.log(message, new Object[0]);
    }
  }
}
