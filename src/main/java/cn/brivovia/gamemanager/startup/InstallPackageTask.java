/*
 * Background step of installing over a package that is already installed. It settles the signature
 * check result, either comparing the installed package's source with the downloaded APK when
 * shouldCheckSign is true or reusing the value from the message. It then posts InstallResultTask,
 * which continues with a dialog or the installer. InstallResultTask and InstallConfirmListener
 * read these fields through their owner references.
 */
package cn.brivovia.gamemanager.startup;

import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.util.ToastUtil;

final class InstallPackageTask extends PriorityTask {
    final int checkResult;
    final boolean shouldCheckSign;
    final InstalledGameInfo installedInfo;
    final DownloadRecord downloadRecord;
    final DialogManager loadingView;
    final HomeController controller;

    InstallPackageTask(HomeController controller, int priority, int checkResult, boolean shouldCheckSign, InstalledGameInfo gameInfo, DownloadRecord downloadRecord, DialogManager loadingView) {
        super(priority);
        this.controller = controller;
        this.checkResult = checkResult;
        this.shouldCheckSign = shouldCheckSign;
        this.installedInfo = gameInfo;
        this.downloadRecord = downloadRecord;
        this.loadingView = loadingView;
    }

    @Override
    public final void run() {
        // For example, with shouldCheckSign false and checkResult 1, result stays 1 and the
        // installer opens.
        int checkCode = checkResult;
        if (shouldCheckSign) {
            checkCode = ToastUtil.checkSignMatch(installedInfo.packageName,
                    installedInfo.publicSourceDir, downloadRecord.appDestPath);
        }
        final int result = checkCode;
        // All UI work, dismissing the loading view and then showing a dialog or the installer,
        // happens in this separately posted bizType task.
        TaskExecutor.post(new InstallResultTask(this, "HomeController[installPkgDefault#run]", TaskPriority.bizType, result));
    }
}
