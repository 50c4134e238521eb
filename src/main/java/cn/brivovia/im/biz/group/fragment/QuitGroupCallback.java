/*
 * Finishes the quit-group request for QuitGroupFragment. On success it toasts the server message,
 * closes the page, pops back to ChatFragment, removes the group conversation, sends
 * im_group_quit_group_success with the group id and requests a forced group-list reload. Otherwise
 * it only toasts the server or error message. The loading dialog is stopped on every path.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.im.biz.chat.ChatFragment;
import cn.brivovia.im.core.IMManager;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

final class QuitGroupCallback implements RequestManager.RequestFinishListener {
    final QuitGroupFragment owner;
    final LoadingDialog loadingDialog;

    QuitGroupCallback(QuitGroupFragment quitGroupFragment, LoadingDialog loadingDialog) {
        this.owner = quitGroupFragment;
        this.loadingDialog = loadingDialog;
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        int i = bundle.getInt("result_state_code");
        // result_msg is toasted on both success and failure, so the server text decides what the
        // user reads in either case.
        String string = bundle.getString("result_msg");
        // 2000000 is the success code
        if (i == 2000000) {
            ToastUtil.showToast(string);
            QuitGroupFragment.closePage(this.owner);
            QuitGroupFragment.popBackTo(ChatFragment.class);
            // groupInfo is read after closePage, so the owner's groupInfo must still be set at
            // that point.
            IMManager.InstanceHolder.getInstance().removeConversation(ChatTypes.ChatType.GroupChat.code, this.owner.groupInfo.groupId);
            Bundle bundle2 = new Bundle();
            bundle2.putLong("group_id", this.owner.groupInfo.groupId);
            this.owner.sendNotification("im_group_quit_group_success", bundle2);
            Bundle bundle3 = new Bundle();
            bundle3.putBoolean("send_broadcast", true);
            bundle3.putBoolean("force_fetch", true);
            this.owner.sendMessage("im_group_request_load_group_list", bundle3);
            return;
        }
        ToastUtil.showToast(string);
    }

    @Override // cn.brivovia.library.network.datadroid.requestmanager.RequestManager.RequestFinishListener
    public final void onRequestError(Request request, Bundle bundle, int i, int i2, String str) {
        if (this.loadingDialog != null) {
            this.loadingDialog.stopLoading();
        }
        // The error string from the request layer is toasted as given.
        ToastUtil.showToast(str);
    }
}
