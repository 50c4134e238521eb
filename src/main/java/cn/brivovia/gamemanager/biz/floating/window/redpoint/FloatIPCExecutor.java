/*
 * Lets other processes control the floating-window red-point reminder over IPC. Command 1000
 * registers an alarm event under id 1011 that sends the "base_biz_float_notify" notification
 * whenever it fires. Command 1001 removes that event, and 1002 forwards a settings-change message
 * to the navigator. Registration and removal share the id 1011 in BrivoViaAlarmController, so the
 * two commands pair up. Null is returned for every command.
 */
package cn.brivovia.gamemanager.biz.floating.window.redpoint;

import android.os.Bundle;
import android.os.Parcel;

import cn.brivovia.framework.ipc.notification.IPCNotificationTransfer;
import cn.brivovia.gamemanager.module.alarm.IAlarmEvent;
import cn.brivovia.genericframework.basic.Framework;

import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.gamemanager.module.alarm.BrivoViaAlarmController;
import cn.brivovia.framework.ipc.BusinessRequest;

/**
 * 将申请浮窗小红点信息，提供给其它进程时，采用IPC进行处理。
 */
public class FloatIPCExecutor implements BusinessRequest {
    public FloatIPCExecutor() {
    }

    public BusinessRequest getBusiness() {
        return this;
    }

    /**
     * 注册浮窗提示通知
     */
    public static final int CMD_REGISTER_FLOATING_NOTIFY = 1000;

    /**
     * 取消注册浮窗提示通知
     */
    public static final int CMD_UNREGISTER_FLOATING_NOTIFY = 1001;

    /**
     * 浮窗设置变动
     */
    public static final int CMD_FLOAT_WINDOW_SETTING_CHANGE = 1002;

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        int cmd = bundle.getInt("cmd");
        if (cmd == CMD_REGISTER_FLOATING_NOTIFY) {
            // Clearing id 1011 before registering means a repeated register command first drops
            // the earlier event for that id.
            BrivoViaAlarmController.unregister(1011);

            IAlarmEvent event = new IAlarmEvent() {
                @Override
                public boolean checkTime(int currTime) {
                    // Accepting every time value leaves the firing schedule entirely to the alarm
                    // controller.
                    return true;
                }

                @Override
                public void handleAlarmEvent(int timesFired) {
                    IPCNotificationTransfer
                            .sendNotification("base_biz_float_notify");
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {

                }

            };
            BrivoViaAlarmController.register(1011, event);

        } else if (cmd == CMD_UNREGISTER_FLOATING_NOTIFY) {
            BrivoViaAlarmController.unregister(1011);
        } else if (cmd == CMD_FLOAT_WINDOW_SETTING_CHANGE) {
            Framework.getInstance().getNavigator().sendMessage("base_msg_update_launch_notifier");
        }

        return null;
    }
}
