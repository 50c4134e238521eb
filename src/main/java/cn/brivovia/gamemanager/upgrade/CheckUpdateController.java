/*
 * Controller that checks for a newer app version and drives the upgrade prompt. Unless forced, a
 * check_new_version message must pass three gates: the upgrade service is idle, the auto-check
 * preference is on, and the network is up. If the known latest version code is higher than the
 * current one, it then sends an updatable-apps request whose listener later calls
 * handleUpgradeResult. That method records the result in preferences, broadcasts whether a new
 * version exists and queues an upgrade dialog on the startup flow. The version-info event becomes
 * a download-confirm dialog, and startUpgradeService launches UpgradeService with a chosen URL.
 */
package cn.brivovia.gamemanager.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.brivovia.framework.adapter.ValueHolder;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.gamemanager.startup.flow.StartupFlow;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.gamemanager.system.service.UpgradeService;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.im.biz.publicaccount.request.UpdatableAppsRequest;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.VersionInfo;

@ControllerList(value = {
        "check_new_version",
        "update_get_upgrade_info",
})
@EventSubscriber(value = {
        "base_biz_show_version_info_message_box",
        "first_show_home",
})
public class CheckUpdateController extends BaseController implements NotificationListener {

    // Taken from the navigator at construction, so it is whichever context was current then.
    Context context;


    public CheckUpdateController() {
        context = Framework.getInstance().getNavigator().getContext();
    }

    // Static helper that takes the controller explicitly; the URL travels as the appUrl extra.
    static void startUpgradeService(CheckUpdateController controller, String appUrl) {
        Intent intent = new Intent(controller.context, UpgradeService.class);
        intent.putExtra("appUrl", appUrl);
        controller.context.startService(intent);
        ToastUtil.showToast("启动后台下载...");
    }

    @Override
    public void handleMessage(String controllerName, Bundle bundle, IResultListener l) {
        if ("check_new_version".equals(controllerName)) {
            // A missing key reads as false, so checks are not forced by default.
            boolean isForce = bundle.getBoolean("is_force_update");
            boolean executeUpgrade = true;

            // Each gate is bypassed when forced; for example, a forced check goes ahead with the
            // service running and no network.
            if (!isForce && ToastUtil.isServiceRunning(context, UpgradeService.class.getCanonicalName())) { // 不是强制进行检测，并且升级服务正在运行中
                executeUpgrade = false;
            }
            // auto_check_new_version defaults to true, so the check proceeds until the preference
            // is stored as false.
            if (executeUpgrade && !isForce && !PrefManager.getInstance().getPrefs().getBoolean("auto_check_new_version", true)) {// 不是强制检查，而且配置不去执行自动更新
                executeUpgrade = false;
            }
            // 强制检查时忽略网络情况，否则当网络不可用时，跳过检测
            if (executeUpgrade && !isForce && !ToastUtil.isNetworkAvailable()) {
                executeUpgrade = false;
            }
            if (executeUpgrade) {
                try {

                    // Uses cached VersionInfo codes; no request is sent unless latest is strictly
                    // greater, so 120 against 120 sends nothing.
                    if (VersionInfo.getInstance().latestVersionCode > VersionInfo.getInstance().currentVersionCode) {
                        // getPackageInfo can throw, and the catch below logs that as a warning
                        // instead of failing the message.
                        String pkName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
                        String channel = AppUtils.getChannelFromApk(context);
                        String version = String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
                        NetworkDispatcher.getInstance().sendRequest(
                                new UpdatableAppsRequest(pkName, channel, version, "728976"),
                                new UpgradeRequestListener(this));
                    }
                } catch (final Exception e) {
                    StatLogger.warn("SlidMenu#SlidingMenuLogic requestCheckNewVersion cause exception: " + e.toString());
                }
            }
        } else if ("update_get_upgrade_info".equals(controllerName)) {
            // Upgrade status is fetched on the task executor rather than on the calling thread.
            TaskExecutor.execute(new UpgradeStatusTask(this, TaskPriority.NORMAL, TaskPriorityLevel.LOWER));
        }
    }

    @Override
    public void onNotify(Notification2 n) {
        // Only this event is handled here; first_show_home falls through with no action.
        if (n.id.equals("base_biz_show_version_info_message_box")) {
            // The holder's first value must be a String and its second a ConfirmListener, or the
            // casts throw.
            ValueHolder holder = (ValueHolder) n.bundle.getSerializable("show_version_info_arg");
            DialogManager.getInstance().showDownloadConfirm((String) holder.first, (MessageBoxDialog.ConfirmListener) holder.second, getEnvironment().getContext());
        }
    }

    // A null bundle and a missing parcelable both count as no new version.
    static void handleUpgradeResult(CheckUpdateController controller, Bundle bundle) {
        try {
            ClientUpgradeOnDummyResult result;
            if (bundle != null) {
                // The loader is set before getParcelable so the app's parcelable class can be
                // recreated.
                bundle.setClassLoader(ClientUpgradeResult.class.getClassLoader());
                result = (ClientUpgradeOnDummyResult) bundle.getParcelable("key_bundle_result");
            } else {
                result = null;
            }
            PrefManager.Prefs storage = PrefManager.getInstance().getPrefs();
            boolean hasNewVersion;
            if (result != null) {
                storage.putBoolean("pref_has_new_version", true);
                // The installed version code is stored only when an update exists; the other
                // branch leaves pref_old_version as it was.
                storage.putInt("pref_old_version", PackageUtils.getVersionCode(controller.context));
                hasNewVersion = true;
            } else {
                storage.putBoolean("pref_has_new_version", false);
                hasNewVersion = false;
            }
            Bundle data = new Bundle();
            data.putBoolean("bool", hasNewVersion);
            // Listeners receive bool set to true or false in both cases, before any dialog is
            // queued.
            Notification2 notification = Notification2.create("base_biz_has_new_version", data);
            controller.getEnvironment().sendNotification(notification);
            if (result != null) {
                String description = result.description;
                String downloadUrl = result.downloadUrl;
                String versionName = result.versionName;
                long size = result.size;
                String currentVersion = PackageUtils.getVersionName(controller.context);
                StatLogger.info("init#  showUpgradeDialog");
                // The dialog is queued on the startup flow rather than shown at once, with an
                // empty notice; both listeners get the same download URL and differ only in their
                // stat key, each suffixed with the current version name.
                StartupFlow.getInstance()
                        .enqueue(new UpgradeDialogTask(description, versionName, size, "",
                                new UpdateDialogListener(controller, "btn_upgrade`qzgx`" + currentVersion + "`", downloadUrl),
                                new UpdateDialogListener(controller, "btn_upgrade`zcgx`" + currentVersion + "`", downloadUrl)));
            }
        } catch (Exception e) {
            StatLogger.error("SlidMenu#SlidingMenuLogic responsecheckNewVersion cause exception: " + e.toString());
        }
    }
}
