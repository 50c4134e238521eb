/*
 * Turns the outcome of a resume check into a stat, user feedback and a next step.
 * ResumeCheckCallback posts each result to the UI thread through ResumeCheckTask, which calls
 * showResumeCheckResult. That method first reports the result with network, storage and path
 * details, then switches on the code. Failure codes show a toast and stop, and READY calls
 * retryDownload. NOT_WIFI either opens a confirm dialog, whose right button reaches forceDownload
 * through ResumeDialogClickListener, or shows a toast and calls forceDownload at once. Subclasses
 * supply both actions and the record whose path and name the messages use.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

public abstract class DownloadErrorHandler {
    long recordId;
    /**
     * Read here for appDestPath, which is checked against the settings and reported as
     * DownloadPath, and for appName, which appears in the no-space toasts.
     */
    DownloadRecord record;

    public DownloadErrorHandler(long recordId, DownloadRecord downloadRecord) {
        this.recordId = recordId;
        this.record = downloadRecord;
    }

    // Reports the resume check result and tells the user why the download can or cannot go on.
    static void showResumeCheckResult(DownloadErrorHandler downloadErrorHandler, int result) {
        Context context = BrivoViaClientApplication.getInstance();
        // The stat gets the code shifted down by one, so a result of 3 is reported as "2". The
        // switch below still uses the raw result.
        int resultOrdinal = result - 1;

        BrivoViaClientApplication brivovia = BrivoViaClientApplication.getInstance();
        SettingsHolder holder = GenericSettingUtils.getSettingsHolder(brivovia);
        String destPath = downloadErrorHandler.record.appDestPath;
        // Only feeds UsingExternalSDCard, which is "0" when the settings allow the path and "1"
        // otherwise.
        boolean isPathAllowed = DownloadUtils.isPathAllowed(holder, destPath);
        Map<String, String> extras = new ConcurrentHashMap<>();
        extras.put("ResumeCheckResult", String.valueOf(resultOrdinal));
        extras.put("CurNetwork", String.valueOf(NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).toString()));
        extras.put("CurLocation", Arrays.toString(DownloadUtils.getApkStorageInfo(brivovia)));
        extras.put("UsingExternalSDCard", isPathAllowed ? "0" : "1");
        extras.put("InternalStorageCount", String.valueOf(holder.entries.size()));
        extras.put("ExternalStorageCount", String.valueOf(holder.names.size()));
        extras.put("DownloadPath", destPath);
        // The stat is sent for every result, READY included, and always before any toast or
        // dialog.
        DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_RESUME_TASK, extras);
        switch (result) {
            case DownloadCheckResult.NETWORK_UNAVAILABLE:
                ToastUtil.showToast(R.string.txt_download_network_error);
                return;
            case DownloadCheckResult.NOT_WIFI:
                // The preference defaults to true, so the dialog appears until it is stored as
                // false. When it is false the user gets a toast and the download is forced without
                // asking.
                if (PrefManager.getInstance().getPrefs().getBoolean("is_show_wifi_tips_dialog", true)) {
                    final Context appContext = BrivoViaClientApplication.getInstance();
                    Activity currentActivity = Framework.getInstance().getNavigator().getCurrentActivity();
                    // With no live activity no dialog is shown, yet the dialog stat is still
                    // counted and the method returns, so the download is neither resumed nor
                    // forced.
                    if (currentActivity != null && !currentActivity.isFinishing()) {
                        CommonDialog.Builder builder = new CommonDialog.Builder(currentActivity);
                        builder.setTitle(BrivoViaClientApplication.getInstance().getResources().getString(R.string.title_tips_status)).setMessage(appContext.getString(R.string.txt_resume_download_not_wifi)).setSubMessage(appContext.getString(R.string.txt_download_not_wifi_sub_content)).setLeftButtonText(appContext.getString(R.string.close)).setLeftButtonVisible(true).setRightButtonText(appContext.getString(R.string.txt_continue_download));
                        ContentDialog.Builder dialogBuilder = new ContentDialog.Builder<>(currentActivity);
                        dialogBuilder.contentView = builder.build();
                        dialogBuilder.cancelable = true;
                        dialogBuilder.canceledOnTouchOutside = true;
                        // Only the right button goes on to forceDownload; the left button just
                        // reports a stat.
                        dialogBuilder.buttonCallback = new ResumeDialogClickListener(downloadErrorHandler);
                        dialogBuilder.build().show();
                    }
                    StatAggregator.getInstance().addStatWithExtras("dialog_wifishow", "all_all", "", "");
                    return;
                }
                ToastUtil.showToast(R.string.txt_download_not_wifi_toast);
                downloadErrorHandler.forceDownload();
                return;
            case DownloadCheckResult.NO_STORAGE:
                ToastUtil.showToast(R.string.txt_download_cannot_find_storage);
                return;
            // Allowed and denied paths get the same toast here, and likewise in the no-space cases
            // below.
            case DownloadCheckResult.ALLOWED_PATH_UNAVAILABLE:
                ToastUtil.showToast(R.string.txt_download_info_storage_not_available);
                return;
            case DownloadCheckResult.DENIED_PATH_UNAVAILABLE:
                ToastUtil.showToast(R.string.txt_download_info_storage_not_available);
                return;
            case DownloadCheckResult.ALLOWED_PATH_NO_SPACE:
                // The message is the space text, the app name and the cannot-download text joined
                // with no separators.
                ToastUtil.showLongToast(String.format("%s%s%s", context.getString(R.string.txt_download_storage_space_not_enough), downloadErrorHandler.record.appName, context.getString(R.string.txt_can_not_download)));
                return;
            case DownloadCheckResult.DENIED_PATH_NO_SPACE:
                ToastUtil.showLongToast(String.format("%s%s%s", context.getString(R.string.txt_download_storage_space_not_enough), downloadErrorHandler.record.appName, context.getString(R.string.txt_can_not_download)));
                return;
            case DownloadCheckResult.FILE_SIZE_ZERO:
                ToastUtil.showToast(R.string.txt_file_size_is_zero);
                return;
            case DownloadCheckResult.NO_PATH:
                ToastUtil.showToast(R.string.txt_get_download_info_error);
                return;
            // READY (every check passed) shows no message and hands control back to the subclass.
            case DownloadCheckResult.READY:
                downloadErrorHandler.retryDownload();
                return;
            // Any code not listed above falls back to a generic add-download error toast.
            default:
                ToastUtil.showToast(R.string.txt_add_download_error);
                return;
        }
    }

    /**
     * Called only for READY.
     */
    protected abstract void retryDownload();

    /**
     * Called when the wifi tips preference is off, or from the dialog's right button.
     */
    protected abstract void forceDownload();
}
