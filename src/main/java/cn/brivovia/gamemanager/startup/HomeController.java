/*
 * Serves framework messages for launching, uninstalling and installing apps and for showing
 * toasts, and answers two synchronous queries. handleMessage dispatches on the message name. The
 * install message takes one of three paths: report a missing APK, run a signature check in a
 * background InstallPackageTask when the package is already installed, or open the system
 * installer directly. onNotify caches the new-version flag and the upgrade count from subscribed
 * events, and handleMessageSync returns those cached values, so each answer reflects the last
 * event received.
 */
package cn.brivovia.gamemanager.startup;

import android.os.Bundle;

import cn.brivovia.framework.adapter.BaseActivityWrapper;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.EventSubscriber;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * 启动相关的Controller
 */
@EventSubscriber(value = {"base_biz_has_new_version", "base_biz_update_upgrade_app_count"})
@ControllerList(value = {
        "base_biz_launch_app",
        "base_biz_uninstall_app",
        "base_biz_is_has_new_version",
        "base_biz_get_upgrade_app_count",
        "base_biz_show_animations_toast",
        "base_biz_show_account_toast",
        "base_biz_use_system_installer_in_activity"
})
public class HomeController extends BaseController {

    // Set only by onNotify; false until the first base_biz_has_new_version event arrives.
    public boolean hasNewVersion;
    // Set only by onNotify; 0 until the first base_biz_update_upgrade_app_count event arrives.
    public int upgradeAppCount;

    @Override
	public void handleMessage(String messageName, Bundle args, IResultListener listener) {
        if (messageName.equals("base_biz_launch_app")) {
            String gamePackageName = args.getString("pkg_name");
            PageRouter.launchApp(getEnvironment().getCurrentActivity(), gamePackageName);
        }
        else if (messageName.equals("base_biz_uninstall_app")) {
            String gamePackageName = args.getString("pkg_name");
            PageRouter.uninstallGame(getEnvironment().getCurrentActivity(), gamePackageName);
        }
        else if (messageName.equals("base_biz_show_animations_toast")) {
            AnimationsToastInfo arg = args.getParcelable("animation_toast_info");
            ToastUtil.showAnimationsToast(getEnvironment().getCurrentActivity(), arg);
        }
        else if (messageName.equals("base_biz_show_account_toast")) {
            // The account toast reads the same parcel key and uses the same toast helper as the
            // animations toast.
            AnimationsToastInfo arg = args.getParcelable("animation_toast_info");
            ToastUtil.showAnimationsToast(getEnvironment().getCurrentActivity(), arg);
        }
        else if (messageName.equals("base_biz_use_system_installer_in_activity")) {
            DownloadRecord downloadRecord = args.getParcelable("download_record");
            boolean shouldCheckSign = args.getBoolean("should_check_sign");
            int checkResult = args.getInt("sign_matched_check_result");
            InstalledGameInfo installedGame = PackageHelper.getInstance().getInstalledGameInfo(downloadRecord.pkgName);
            // When the APK is gone, or there is no activity to show UI in, the record is deleted
            // with bundle_only_db set and the user is told the package does not exist.
            if (!NativeUtil.fileExists(downloadRecord.appDestPath) || getEnvironment().getCurrentActivity() == null) {
                Bundle data = new Bundle();
                data.putParcelable("download_record", downloadRecord);
                data.putBoolean("bundle_only_db", true);
                Framework.getInstance().getNavigator().sendMessage("download_delete_download_app_and_record", data);
                ToastUtil.showToast(R.string.txt_apk_is_not_exist);
            }
            else if (installedGame != null) {
                // The activity's own helper is used when the activity is a BaseActivityWrapper,
                // otherwise a new DialogManager. The same instance travels with the task, so
                // InstallResultTask can dismiss this loading view.
                DialogManager loadingView = (getEnvironment().getCurrentActivity() instanceof BaseActivityWrapper) ? ((BaseActivityWrapper) getEnvironment().getCurrentActivity()).getActivityHelper() : new DialogManager();
                loadingView.showLoading("正在检查安装包,请稍候...", getEnvironment().getCurrentActivity());
                // checkResult is passed through and used as it is unless shouldCheckSign makes the
                // task compute a fresh value.
                TaskExecutor.execute(new InstallPackageTask(this, TaskPriority.backgroundType, checkResult, shouldCheckSign, installedGame, downloadRecord, loadingView));
            }
            else {
                // With no installed copy to compare against, the signature step is skipped and the
                // installer opens at once.
                PageRouter.installGame(getEnvironment().getCurrentActivity(), downloadRecord.appDestPath);
            }
        }
    }



    @Override
	public Bundle handleMessageSync(String messageName, Bundle param) {
        Bundle data = new Bundle();
        // Unrecognised message names return an empty bundle.
        if (messageName.equals("base_biz_is_has_new_version")) {
            data.putBoolean("bool", hasNewVersion);
        }
        else if (messageName.equals("base_biz_get_upgrade_app_count")) {
            data.putInt("count", upgradeAppCount);
        }
        return data;
    }

    @Override
	public void onNotify(Notification2 notify) {
        if (notify.id.equals("base_biz_has_new_version")) {
            hasNewVersion = notify.bundle.getBoolean("bool");
        }
        else if (notify.id.equals("base_biz_update_upgrade_app_count")) {
            upgradeAppCount = notify.bundle.getInt("count");
        }
    }
}
