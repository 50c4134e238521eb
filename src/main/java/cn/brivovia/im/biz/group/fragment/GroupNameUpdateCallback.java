/*
 * Handles the reply to a group rename request by first stopping the loading dialog. On success it
 * stores the new name in the fragment's group info, shows it, updates the chat conversation title
 * and asks for a forced reload of the group list. Failures show a toast.
 */
package cn.brivovia.im.biz.group.fragment;

import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.controller.ChatController;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class GroupNameUpdateCallback implements RequestManager.RequestListener {
    final GroupManageFragment fragment;
    final LoadingDialog dialog;
    final String groupName;

    GroupNameUpdateCallback(GroupManageFragment groupManageFragment, LoadingDialog loadingDialog, String groupName) {
        this.fragment = groupManageFragment;
        this.dialog = loadingDialog;
        this.groupName = groupName;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        if (this.dialog != null) {
            this.dialog.stopLoading();
        }
        // A null reply counts as failure and shows the fixed rename-failed toast instead of a
        // server message.
        if (bundle == null) {
            ToastUtil.showToast(R.string.group_update_name_fail);
            return;
        }
        int stateCode = bundle.getInt("result_state_code");
        String message = bundle.getString("result_msg");
        // 2000000 is the success code; any other code shows the server's result_msg.
        if (stateCode == 2000000) {
            if (this.fragment.groupInfo != null) {
                this.fragment.groupInfo.groupName = this.groupName;
            }
            ToastUtil.showToast(R.string.group_update_name_success);
            // The view, the conversation title and the list reload are all skipped when groupInfo
            // is null, though the success toast and the stat still fire.
            if (this.fragment.groupNameView != null && this.fragment.groupInfo != null) {
                this.fragment.groupNameView.setText(this.groupName);
                // The logo passed is groupDetail's current one, so only the conversation title
                // actually changes.
                ChatController.getInstance(BrivoViaClientApplication.getInstance()).conversationManager.updateTitleAndIcon(ChatTypes.ChatType.GroupChat.code, this.fragment.groupDetail.groupId, this.groupName, this.fragment.groupDetail.groupLogoUrl);
                Bundle reloadArgs = new Bundle();
                reloadArgs.putBoolean("force_fetch", true);
                reloadArgs.putBoolean("send_broadcast", true);
                this.fragment.sendMessage("im_group_request_load_group_list", reloadArgs);
            }
            StatAggregator.getInstance().incrementCount("editgrpnamesuccess`imqgl_all`ptq`");
            return;
        }
        ToastUtil.showMessage(message);
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorType, int errorCode, String message) {
        if (this.dialog != null) {
            this.dialog.stopLoading();
        }
        // The error path only shows the message; the fragment's stored name and view are left as
        // they were.
        ToastUtil.showMessage(message);
    }
}
