/*
 * Handles one pre-download check code on the UI thread after ActivityCheckListener posts it. It
 * first reports a snapshot of the check (code, network, storage info, list sizes, path). It then
 * maps the code to one action: start the download, show the mobile-data prompt, fall back to the
 * other storage side through the checker, or show a toast or dialog and report onFailure. It reads
 * the checker's flags, activity and wrapper but does not change the flags.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

/**
 * Handles the result of the pre-download check
 */
final class CheckResultTask extends PriorityTask {
    /**
     * Serves only to reach the checker through its owner field.
     */
    final ActivityCheckListener listener;
    final int checkResult;
    CheckResultTask(ActivityCheckListener listener, String taskName, int priority, int checkResult) {
        super(taskName, priority);
        this.listener = listener;
        this.checkResult = checkResult;
    }

    @Override
    public final void run() {
        AbstractDownloadChecker checker = listener.owner;
        BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();

        // Settings are loaded again here, so the snapshot reflects storage state at the moment the
        // task runs.
        SettingsHolder settings = GenericSettingUtils.loadStorageSettings(application);
        boolean usingExternal = DownloadUtils.isPathAllowed(settings, checker.wrapper.downloadPath);

        {
            Map<String, String> stat = new ConcurrentHashMap<>();
            // The reported CheckResult is the code minus one.
            stat.put("CheckResult", String.valueOf(checkResult - 1));
            NetworkType type = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
            stat.put("CurNetwork", String.valueOf(type.toString()));
            stat.put("CurLocation", Arrays.toString(DownloadUtils.getApkStorageInfo(application)));
            // Reports "0" when isPathAllowed is true for the current path and "1" otherwise.
            stat.put("UsingExternalSDCard", usingExternal ? "0" : "1");
            stat.put("InternalStorageCount", String.valueOf(settings.entries.size()));
            stat.put("ExternalStorageCount", String.valueOf(settings.names.size()));
            stat.put("DownloadPath", checker.wrapper.downloadPath);
            DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, stat);
        }

        switch (checkResult) {
            case DownloadCheckResult.SUCCESS: {
                Activity activity = checker.activity;
                StoragePaths flags = checker.flags;

                // Only the NOT_WIFI path sets this pair to available-but-not-enough, so a download
                // started on mobile data gets a reminder toast.
                if (flags.internalStorage.available && !flags.internalStorage.enough) {
                    ToastUtil.showToast(R.string.txt_download_not_wifi_toast);
                }

                // The first element of getApkStorageInfo, "0" or "1", picks which flag pairs are
                // checked. The else-if chain shows at most one toast, and unavailable marks take
                // precedence over shortage marks. Any other array length shows none.
                String[] paths = DownloadUtils.getApkStorageInfo(activity);
                if (paths != null && paths.length == 2) {
                    if ("0".equals(paths[0]) && flags.externalStorage.available && !flags.externalStorage.enough) {
                        ToastUtil.showToast(R.string.txt_unavailable_change_to_external_storage);
                    } else if ("1".equals(paths[0]) && flags.sdCardStorage.available && !flags.sdCardStorage.enough) {
                        ToastUtil.showToast(R.string.txt_unavailable_change_to_internal_storage);
                    } else if ("0".equals(paths[0]) && flags.otherStorage.available && !flags.otherStorage.enough) {
                        ToastUtil.showToast(R.string.txt_not_enough_change_to_external_storage);
                    } else if ("1".equals(paths[0]) && flags.fallbackStorage.available && !flags.fallbackStorage.enough) {
                        ToastUtil.showToast(R.string.txt_not_enough_change_to_internal_storage);
                    }
                }
                // The download starts whether or not a toast was shown.
                checker.startDownload();
                break;
            }
            case DownloadCheckResult.NETWORK_UNAVAILABLE:
                ToastUtil.showToast(R.string.txt_download_network_error);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
            case DownloadCheckResult.NOT_WIFI:
                // The preference defaults to true; once the prompt's checkbox turns it off, this
                // case goes straight to forceDownload.
                if (PrefManager.getInstance().getPrefs().getBoolean("is_show_wifi_tips_dialog", true)) {
                    Context appContext = BrivoViaClientApplication.getInstance();
                    CommonDialog.Builder builder = new CommonDialog.Builder(checker.activity);
                    builder.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.title_tips_status))
                            .setMessage(appContext.getString(R.string.txt_download_not_wifi)).setMessageVisible(true)
                            .setLeftButtonText(appContext.getString(R.string.txt_wifi_auto_download)).setLeftButtonVisible(true)
                            .setRightButtonText(appContext.getString(R.string.txt_continue_download)).setRightButtonVisible(true)
                            .setCheckBoxText(appContext.getString(R.string.txt_never_wifi_tips)).showCheckBox();
                    ContentDialog.Builder cdBuilder =
                            new ContentDialog.Builder<>(checker.activity);
                    cdBuilder.contentView = builder.createView();
                    cdBuilder.cancelable = true;
                    cdBuilder.canceledOnTouchOutside = true;
                    cdBuilder.autoDismiss = false;
                    // The listener gets both the checker and the builder so the chosen button can
                    // call downloadAutoWifi or forceDownload.
                    cdBuilder.buttonCallback = new WifiTipsDialogListener(checker, builder);
                    cdBuilder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
                    cdBuilder.create().show();

                    StatAggregator.getInstance().addStatWithExtras("dialog_wifishow", "all_all", "", "");
                } else {
                    checker.forceDownload();
                }
                break;
            case DownloadCheckResult.NO_STORAGE:
                AbstractDownloadChecker.showNoStorageDialog(checker.activity);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
            // Internal-side probe failures try the external side, or the app files directory when
            // that side is already marked.
            case DownloadCheckResult.INTERNAL_UNAVAILABLE:
                checker.handleExternalFallback("UnavailableChangeToExternal");
                break;
            case DownloadCheckResult.INTERNAL_DIRECTORY_UNAVAILABLE:
                checker.handleExternalFallback("DirectoryUnavailableChangeToExternal");
                break;
            case DownloadCheckResult.INTERNAL_FILE_UNWRITABLE:
                checker.handleExternalFallback("FileUnWritableChangeToExternal");
                break;
            // External-side probe failures mirror this toward the internal side.
            case DownloadCheckResult.EXTERNAL_UNAVAILABLE:
                checker.handleInternalFallback("UnavailableChangeToInternal");
                break;
            case DownloadCheckResult.EXTERNAL_DIRECTORY_UNAVAILABLE:
                checker.handleInternalFallback("DirectoryUnavailableChangeToInternal");
                break;
            case DownloadCheckResult.EXTERNAL_FILE_UNWRITABLE:
                checker.handleInternalFallback("FileUnWritableChangeToInternal");
                break;
            case DownloadCheckResult.NO_SPACE:
                AbstractDownloadChecker.showNoSpaceDialog(checker.activity);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
            case DownloadCheckResult.INTERNAL_NO_SPACE: {
                // If the external probes already failed, both sides are unusable and the download
                // gives up; otherwise the path is switched to external.
                if (checker.flags.sdCardStorage.available && !checker.flags.sdCardStorage.enough) {
                    AbstractDownloadChecker.showNoSpaceDialog(checker.activity);
                    AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                } else {
                    Map<String, String> disallow = new ConcurrentHashMap<>();
                    disallow.put("UserAction", "NoSpaceChangeToExternal");
                    DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, disallow);
                    checker.switchToExternal();
                }
                break;
            }
            case DownloadCheckResult.EXTERNAL_NO_SPACE: {
                // If the internal probes already failed, only the app files directory is left, and
                // any result other than 1 is shown as no space.
                if (checker.flags.externalStorage.available && !checker.flags.externalStorage.enough) {
                    int result = checker.resolveDownloadPath();
                    if (result == 1) {
                        checker.startDownload();
                    } else {
                        AbstractDownloadChecker.showNoSpaceDialog(checker.activity);
                        AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                    }
                } else {
                    Map<String, String> changeTo = new ConcurrentHashMap<>();
                    changeTo.put("UserAction", "NoSpaceChangeToInternal");
                    DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, changeTo);
                    checker.switchToInternal();
                }
                break;
            }
            case DownloadCheckResult.FILE_SIZE_ZERO:
                ToastUtil.showToast(R.string.txt_file_size_is_zero);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
            case DownloadCheckResult.VERSION_MISMATCH:
                ToastUtil.showToast(R.string.txt_download_check_error_version_mismatch);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
            case DownloadCheckResult.DOWNLOAD_PATH_EMPTY:
                ToastUtil.showToast(R.string.txt_get_download_info_error);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
            // Every code checkDownload sends has its own case, so this only catches other values.
            default:
                ToastUtil.showToast(R.string.txt_add_download_error);
                AbstractDownloadChecker.notifyCallback(checker.callback, checker.wrapper);
                break;
        }
    }
}
