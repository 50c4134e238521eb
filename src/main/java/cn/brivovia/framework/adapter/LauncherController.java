/*
 * Controller bound to four message ids and subscribed to two events, reacting at set points of
 * startup. A synchronous launcher invocation in a non-main process sends im_controller_init and
 * sets up the favourite web event. Home-show-complete sends floating-guide messages. The
 * first_show_home event asks for the upgrade count, and on_init_finish queues a LauncherTask on
 * the task executor.
 */
package cn.brivovia.framework.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.config.PrefKeys;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.gamemanager.startup.StartupState;
import cn.brivovia.gamemanager.startup.init.AppInitializer;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.hybird.api.bridge.request.BridgeRequests;
import cn.brivovia.hybird.api.bridge.request.GiftBookSyncCallback;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONObject;

@ControllerList({"fr_msg_launcher_invoke", "handle_splash_pull_up", "handle_pull_up_buffer", "on_home_show_complete"})
@EventSubscriber({"first_show_home", "on_init_finish"})
public class LauncherController extends BaseController {

    // Captured once per instance, from the application singleton, when the controller is
    // constructed.
    private Context context = BrivoViaClientApplication.getInstance();

    // Static, so one list is shared by every instance and caller; 2 is only its starting capacity.
    public static ArrayList<Intent> pendingIntents = new ArrayList<Intent>(2);

    /**
     * IMEI预约列表未同步时发起同步
     */
    static void syncImeiBookedList() {
        // Syncs only while the imeiSyncBookedListMsg flag is false or absent; the request carries
        // a JSON object with the sync type key set to 1 and null as its first argument.
        if (!PrefManager.getInstance().getPrefs().getBoolean(PrefKeys.imeiSyncBookedListMsg, false)) {
            JSONObject object = new JSONObject();
            ToastUtil.putJsonValue(object, GiftBookSyncCallback.syncTypeKey, 1);
            BridgeRequests.syncGiftBook(null, object);
        }
    }

    @Override
    public Bundle handleMessageSync(String messageId, Bundle bundle) {
        if ("fr_msg_launcher_invoke".equals(messageId)) {
            // In the main process this message does nothing.
            if (!ProcessIdentity.getInstance().isMainProcess()) {
                sendMessage("im_controller_init");

                AppInitializer.initFavoriteWebEvent();
            }
        }

        // Returns Bundle.EMPTY for every message id, whether or not it was handled.
        return Bundle.EMPTY;
    }

    @Override
    public void handleMessage(String messageId, Bundle bundle,
                              IResultListener callback) {
        if ("on_home_show_complete".equals(messageId)) {
            // The first-notice dialog message is skipped for pull-up startups, but the
            // main-activity-launch message is sent either way, through getEnvironment.
            if (!StartupState.isPullUpStartup) {
                sendMessage("msg_floating_guide_show_float_first_notice_dialog");
            }
            getEnvironment().sendMessage("msg_floating_guide_set_main_activity_launch");
        }
    }

    @Override
    public void onNotify(Notification2 notification) {

        if (notification.id.equals("first_show_home")) {
            Framework.getInstance().getNavigator().sendMessage("base_biz_get_upgrade_app_count");
        } else if (notification.id.equals("on_init_finish")) {
            // The task is queued with default priority and the HIGHER priority level, and it is
            // given this controller.
            TaskExecutor.execute(new LauncherTask(this, TaskPriority.DEFAULT, TaskPriorityLevel.HIGHER));
        }
    }
}
