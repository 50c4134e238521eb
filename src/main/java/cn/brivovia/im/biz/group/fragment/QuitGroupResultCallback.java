/*
 * Finishes a quit-group request by closing the loading dialog, if one was given, and toasting the
 * server message. On the success code it also returns to the chat screen, clears that group's chat
 * data, and announces the quit with the group id. It then asks for a forced reload of the group
 * list and counts a success stat. Any other code only shows the message.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

final class QuitGroupResultCallback implements RequestManager.RequestListener {
  final QuitGroupFragment fragment;
  final LoadingDialog loadingDialog;

  QuitGroupResultCallback(QuitGroupFragment quitGroupFragment, LoadingDialog loadingDialog) {
    fragment = quitGroupFragment;
    this.loadingDialog = loadingDialog;
  }

  @Override
  public final void onRequestFinished(Request request, Bundle bundle) {
    // The dialog may be null, so it is checked on both the success and error paths.
    if (loadingDialog != null) {
      loadingDialog.stopLoading();
    }
    int stateCode = bundle.getInt("result_state_code");
    String message = bundle.getString("result_msg");
    if (stateCode == 2000000) {
      ToastUtil.show(message);
      QuitGroupFragment.popBackTo(ChatFragment.class);
      // The group id is still read from the fragment's group info after popping back, because this
      // callback keeps its own reference to the fragment object.
      IMManager.InstanceHolder.getInstance().clearAll(ChatTypes.ChatType.GroupChat.code, fragment.groupInfo.groupId);
      Bundle bundle2 = new Bundle();
      bundle2.putLong("group_id", fragment.groupInfo.groupId);
      fragment.sendNotification("im_group_quit_group_success", bundle2);
      Bundle bundle3 = new Bundle();
      bundle3.putBoolean("send_broadcast", true);
      bundle3.putBoolean("force_fetch", true);
      fragment.sendMessage("im_group_request_load_group_list", bundle3);
      // Group type 1 is counted under one stat key and every other type under the other.
      if (fragment.groupType == 1) {
        StatAggregator.getInstance().incrementCount("imquitgrpsuccess`imltszy_all`ptq`");
      } else {
        StatAggregator.getInstance().incrementCount("imquitgrpsuccess`imltszy_all`jtq`");
      }
    } else {
      ToastUtil.show(message);
    }
  }

  @Override
  public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
    if (loadingDialog != null) {
      loadingDialog.stopLoading();
    }
    ToastUtil.show(message);
  }
}
