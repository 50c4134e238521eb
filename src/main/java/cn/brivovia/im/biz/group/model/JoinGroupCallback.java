/*
 * Handles the reply to a join-group request and reports the outcome to an optional IResultListener
 * under the boolean key result. A 2000000 state code means success, and the listener hears true
 * first. Then, with no reason, it sends the follow sync broadcast, posts member-changed and joined
 * notifications, refreshes the current activity and asks to enter the group chat; with a reason it
 * toasts apply success. Other codes and request errors toast the message and report false.
 */
package cn.brivovia.im.biz.group.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.util.BundleBuilder;
import cn.brivovia.im.type.ChatTypes;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class JoinGroupCallback implements RequestManager.RequestListener {

    final GroupManager2 manager;
    final IResultListener listener;
    final String reason;
    final long groupId;

    JoinGroupCallback(GroupManager2 manager, IResultListener listener, String reason, long groupId) {
        this.manager = manager;
        this.listener = listener;
        this.reason = reason;
        this.groupId = groupId;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        Bundle resultBundle = new Bundle();
        int code = bundle.getInt("result_state_code");
        // A missing state code reads as 0 and falls to the failure branch.
        if (code == 2000000) {
            resultBundle.putBoolean("result", true);
            if (this.listener != null)
                this.listener.onResult(resultBundle);
            if (TextUtils.isEmpty(this.reason)) {
                AccountInitTask.getInstance().sendFollowSyncBroadcast();
                // The member-changed notification carries the current account's ucid with the
                // group id.
                long ucid = AccountUtils.getUcid();
                Bundle bundle1 = new Bundle();
                bundle1.putLong("ucid", ucid);
                bundle1.putLong("groupId", groupId);
                GroupManager2.navigator().sendNotification(Notification2.create("im_group_member_info_changed_by_ids", bundle1));
                Bundle bundle2 = new Bundle();
                bundle2.putLong("group_id", groupId);
                GroupManager2.navigator().sendNotification(Notification2.create("im_joind_group_success", bundle2));
                // Chat entry is asked for last, after the notifications and the refresh.
                GroupManager2.refreshCurrentActivity();
                Framework.getInstance().getNavigator().sendMessage("im_chat_enter_chat", new BundleBuilder().putInt("biz_type", ChatTypes.ChatType.GroupChat.code).putLong("target_id", this.groupId).bundle);
            } else {
                ToastUtil.showToast(R.string.apply_success);
            }
        } else {
            ToastUtil.showToastMessage(bundle.getString("result_msg"));
            resultBundle.putBoolean("result", false);
            if (this.listener != null)
                this.listener.onResult(resultBundle);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int stateCode, int errorCode, String msg) {
        // Network or request errors take the same false path as a rejected join, toasting the msg
        // argument instead of result_msg.
        ToastUtil.showToastMessage(msg);
        Bundle resultBundle = new Bundle();
        resultBundle.putBoolean("result", false);
        if (listener != null)
            listener.onResult(resultBundle);
    }
}
