package cn.brivovia.im.biz.controller;

import android.content.Intent;

import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;

/**
 * Takes the group notifications that the IM server pushes ("common" data of TYPE): each is kept
 * and told to the screens by GroupNotificationTask, and shown in the status bar by
 * IMNotificationBroadcastReceiver (an invitation, type 3, or a join request).
 */
final class GroupNotificationReceiver implements CommonDataListener {
    static final String TYPE = "im-group-notification";

    final ChatController controller;

    GroupNotificationReceiver(ChatController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onReceiveCommonData(CommonDataInfo info) {
        GroupNotification notification = GroupNotification.parse(info.getData());
        if (notification == null) {
            return false;
        }
        TaskExecutor.execute(new GroupNotificationTask(controller, TaskPriority.NORMAL, TaskPriorityLevel.NORMAL, notification));
        Intent intent = new Intent("jiuyou.lt.im.biz.notification.receiver.IMNotificationBroadcastReceiver."
                + (notification.type == 3 ? "RECEIVE_IM_INVITE" : "RECEIVED_IM_CORE_ADD_GROUP"));
        intent.setPackage(controller.appContext.getPackageName());
        intent.putExtra("GroupNotification", (java.io.Serializable) notification);
        controller.appContext.sendBroadcast(intent);
        return true;
    }
}
