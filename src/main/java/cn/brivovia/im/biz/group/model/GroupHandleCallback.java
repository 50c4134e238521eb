/*
 * Applies the server answer for a handled group notification and reports it. On success it reads
 * code, message, state and operator: for message type 3 from the keys GroupJsonRequest.parseResult
 * writes and from the notification itself, otherwise from code, msg and state. It then updates the
 * notification's msgState and actor, shows toasts, and tells the listener result true with the
 * code. Unless the code is 5000010 or 5000022 it saves the notification in the background, and in
 * every success path it broadcasts it as im_group_notification_handled. On error GroupManager2
 * applies the failure bundle and the listener gets result false.
 */
package cn.brivovia.im.biz.group.model;

import android.app.Activity;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

import org.json.JSONObject;

public final class GroupHandleCallback implements GroupManager2.GroupOperationListener {
    final Activity activity;
    final GroupNotification notification;
    final IResultListener resultListener;
    final GroupManager2 manager;

    public GroupHandleCallback(GroupManager2 manager, GroupNotification notification, Activity activity, IResultListener resultListener) {
        this.manager = manager;
        this.notification = notification;
        this.activity = activity;
        this.resultListener = resultListener;
    }

    @Override
    public final void onSuccess(Bundle bundle) {
        // The notification is marked 2 before the code is known; the branches below may change it
        // to 3.
        this.notification.msgState = 2;
        long operatorId = bundle.getLong("operator");
        String operatorName = bundle.getString("operatorName");
        int state = 0;
        String message = this.activity.getString(R.string.group_handled);
        long code;
        if (this.notification.msgType == 3) {
            // For type 3, result_data is JSON text whose "state" field is read below.
            code = bundle.getInt("result_state_code");
            // For type 3 the operator stays the one already on the notification.
            operatorName = this.notification.actionName;
            operatorId = this.notification.actionUser;
            try {
                message = bundle.getString("result_msg");
                state = new JSONObject(bundle.getString("result_data")).optInt("state");
            } catch (Exception e) {
                // missing or malformed result data leaves the state at 0
            }
        } else {
            state = bundle.getInt("state");
            code = bundle.getLong("code");
            message = bundle.getString("msg");
        }
        // On 2000000 the operator read above is recorded with msgState 2.
        if (code == 2000000) {
            this.notification.msgState = 2;
            this.notification.actionUser = operatorId;
            this.notification.actionName = operatorName;
        } else if (code == 5000010) {
            ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
        } else if (code == 5000022) {
            ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
        } else {
            // Any other code marks the notification 3 and records the operator.
            this.notification.msgState = 3;
            this.notification.actionUser = operatorId;
            this.notification.actionName = operatorName;
            ToastUtil.showIconToast(message, R.drawable.toast_icon_sigh);
        }
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("result", true);
        // The listener gets result true for every server answer, even a failure code; only onError
        // gives false.
        bundle2.putLong("resultCode", code);
        this.resultListener.onResult(bundle2);
        if (code == 2000000) {
            // State only chooses the toast when the code is 2000000, and state 3 also sets
            // msgState to 3; for example code 2000000 with state 3 ends with msgState 3 and the
            // not-allowed toast.
            if (state == 2) {
                ToastUtil.showToast(R.string.group_handled);
            } else if (state == 3) {
                this.notification.msgState = 3;
                ToastUtil.showToast(R.string.group_not_allow_join);
            } else if (state == 1 && this.notification.msgType == 3) {
                ToastUtil.showToast(R.string.group_apply_sent);
            } else if (state == 1) {
                ToastUtil.showToast(R.string.group_handled);
            }
        } else {
            // Any failure code also shows the message as a text toast, after the icon toast above.
            ToastUtil.showTextToast(message);
        }
        if (!(code == 5000010 || code == 5000022)) {
            TaskExecutor.execute(new SaveNotificationTask(this, TaskPriority.NORMAL));
        }
        Bundle bundle3 = new Bundle();
        // The notification is broadcast as a Serializable in every success path, whether or not it
        // was saved.
        bundle3.putSerializable("notification", this.notification);
        GroupManager2.sendNotification("im_group_notification_handled", bundle3);
    }

    @Override
    public final void onError(Bundle bundle) {
        // GroupManager2 decides how the failure bundle changes the notification.
        this.manager.handleApplyResult(bundle, this.notification);
        Bundle bundle2 = new Bundle();
        bundle2.putBoolean("result", false);
        this.resultListener.onResult(bundle2);
    }
}
