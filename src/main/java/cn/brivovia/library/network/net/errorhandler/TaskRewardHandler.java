/*
 * Turns a successful result whose data carries a non-empty taskRewards array into a task-completed
 * notification holding parsed TaskRewardInfo objects. matches checks success and the array; handle
 * reads it again, puts the list into a Bundle, and delivers it locally in the main process or over
 * IPC otherwise. Afterwards it may request combined info.
 */
package cn.brivovia.library.network.net.errorhandler;

import android.os.Bundle;

import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.home.usercenter.model.pojo.TaskRewardInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 任务产生的奖励的处理
 */
public final class TaskRewardHandler extends ResultHandler {

    @Override
    public final boolean matches(Result result) {
        if (result.checkResult()) {
            // A data value that is not a JSONObject makes this cast throw ClassCastException.
            final JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                // 只有包含taskRewards的不为空才会处理
                final JSONArray array = data.optJSONArray("taskRewards");
                if (array != null && array.length() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public final void handle(Result result, Request request) {
        final JSONObject data = (JSONObject) result.getData();
        if (data != null) {
            final JSONArray array = data.optJSONArray("taskRewards");
            // The array is read again rather than reused from matches, so a null array is guarded
            // here too.
            int rewardCount = array != null ? array.length() : 0;
            if (rewardCount > 0) {
                ArrayList<TaskRewardInfo> infoList = new ArrayList<TaskRewardInfo>(rewardCount);
                for (int i = 0; i < rewardCount; i++) {
                    TaskRewardInfo info = TaskRewardInfo.parse(ToastUtil.getJsonObject(array, i));
                    // Entries that parse to null are dropped: for 3 rewards where one fails, the
                    // list holds 2; if all fail, an empty list is still sent.
                    if (info != null) {
                        infoList.add(info);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("task_reward_info_list", infoList);
                if (ProcessIdentity.getInstance().isMainProcess()) {
                    Framework.getInstance().getNavigator().sendNotification(
                            Notification2.create("base_biz_account_task_completed", bundle)
                    );
                } else {
                    IPCNotificationTransfer.sendNotification("base_biz_account_task_completed", bundle);
                }
                // When the request's is_contains_user_info flag is false, combined info is
                // requested with arguments false and null.
                if (!request.getBoolean("is_contains_user_info")) {
                    BridgeRequests.requestCombinedInfo(false, null);
                }
            }
        }
    }
}
