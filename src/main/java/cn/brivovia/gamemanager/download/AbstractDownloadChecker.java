/*
 * Runs pre-download checks in a fixed order (network, file size, storage lists, download path,
 * free space, directory and write probes, then the Android API range) and reports the first
 * failing outcome, or SUCCESS, as one DownloadCheckResult code. The code goes through an
 * ActivityCheckListener, which hands it to CheckResultTask on the UI thread. The StoragePaths
 * object is shared state: checkDownload marks each storage slot's available/enough pair, and
 * CheckResultTask and the two fallback methods read those marks to choose between retrying in the
 * app files directory, switching path and giving up. Subclasses supply the actions, and the
 * give-up paths end with notifyCallback reporting onFailure.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.adapter.ValueHolder;
import cn.brivovia.gamemanager.game.base.pojo.PkgBase;
import cn.brivovia.gamemanager.game.base.pojo.PkgDetail;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.ToastUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

/**
 * 下载检查：包含一些取消、替换的处理
 */
public abstract class AbstractDownloadChecker {
    /**
     * Receives onFailure through notifyCallback on the give-up paths; null is tolerated there.
     */
    DownloadAssistant.DownloadCallback callback;
    DownLoadItemDataWrapper wrapper;
    Activity activity;
    /**
     * Shared with the caller and changed by checkDownload, while CheckResultTask and the fallback
     * methods only read it, so reusing the same object across repeated checks keeps earlier marks.
     */
    StoragePaths flags;

    /**
     * A null activity is replaced by the navigator's current activity, because the dialogs shown
     * later are built on this field.
     */
    public AbstractDownloadChecker(Activity activity, DownloadAssistant.DownloadCallback callback, DownLoadItemDataWrapper wrapper, StoragePaths flags) {
        this.activity = activity;
        if (this.activity == null) {
            this.activity = Framework.getInstance().getNavigator().getCurrentActivity();
        }
        this.callback = callback;
        this.wrapper = wrapper;
        this.flags = flags;
    }

    /**
     * 下载前置检查，检查项目有：网络、空间、系统版本兼容性
     */
    public final void checkDownload() {
        // Each branch sends exactly one code to stateCallback and returns; the listener posts the
        // handling to the UI thread, so this method shows no UI itself and the flags it has set
        // are what the handler sees.
        DownLoadItemDataWrapper wrapper = this.wrapper;
        StoragePaths flags = this.flags;
        StateCallback stateCallback = new ActivityCheckListener(this);
        int checkResult;

        Context context = BrivoViaClientApplication.getInstance();
        NetworkType networkType = NetworkUtil.getNetworkType(context);
        // No network ends the check before any flag is touched.
        if (networkType == NetworkType.UNAVAILABLE) {
            checkResult = DownloadCheckResult.NETWORK_UNAVAILABLE;
            stateCallback.onStateChanged(checkResult);
            // 不需要继续执行
            return;
        }
        // On a non-Wi-Fi network the first pass marks internalStorage as available but not enough
        // and stops with NOT_WIFI; CheckResultTask reads that pair as a reminder about mobile
        // data. On Wi-Fi, or once the slot is already marked, the else branch runs instead.
        if (networkType != NetworkType.WIFI && !flags.internalStorage.available) {
            flags.internalStorage.available = true;
            flags.internalStorage.enough = false;

            checkResult = DownloadCheckResult.NOT_WIFI;
            stateCallback.onStateChanged(checkResult);
            // 不需要继续执行
            return;
        } else {
            // Example: available=false gives enough=true, while available=true with enough=false
            // (left by an earlier NOT_WIFI pass) stays false, so a later SUCCESS still shows the
            // not-Wi-Fi toast.
            flags.internalStorage.enough = flags.internalStorage.available ? flags.internalStorage.enough : true;
            flags.internalStorage.available = true;
        }
        // Sizes of 0 or less stop here; every space check below compares free space against this
        // same size.
        boolean fileSizeZero = wrapper.getFileSize() <= 0;
        if (fileSizeZero) {
            checkResult = DownloadCheckResult.FILE_SIZE_ZERO;
            stateCallback.onStateChanged(checkResult);
            return;
        }

        // Settings are reloaded on each call, and only the first element of entries and of names
        // is ever tested for space.
        SettingsHolder settings = GenericSettingUtils.loadStorageSettings(BrivoViaClientApplication.getInstance());

        // With both lists empty there is nowhere to store, so NO_STORAGE is reported before the
        // download path is examined.
        if (settings.entries.size() == 0 && settings.names.size() == 0) {
            checkResult = DownloadCheckResult.NO_STORAGE;
            stateCallback.onStateChanged(checkResult);
            return;
        }

        if (TextUtils.isEmpty(wrapper.downloadPath)) {
            checkResult = DownloadCheckResult.DOWNLOAD_PATH_EMPTY;
            stateCallback.onStateChanged(checkResult);
            return;
        }

        // NO_SPACE needs both first locations to be short. If entries is empty, enoughSpace stays
        // true and names is not tested here; if names is empty, a shortfall on entries alone
        // passes on to the branch checks below.
        boolean enoughSpace = true;
        if (settings.entries.size() > 0) {
            if (!ToastUtil.hasEnoughSpace(settings.entries.get(0), wrapper.getFileSize())) {
                enoughSpace = false;
            }
        }
        if (!enoughSpace && settings.names.size() > 0) {
            if (!ToastUtil.hasEnoughSpace(settings.names.get(0), wrapper.getFileSize())) {
                // 无可用空间
                checkResult = DownloadCheckResult.NO_SPACE;
                stateCallback.onStateChanged(checkResult);
                return;
            }
        }

        // isPathAllowed chooses the branch. In each branch the three probes run only while that
        // side's slot is unmarked: the first failure sets the slot to available-but-not-enough and
        // returns its code, and a clean pass sets enough to true.
        boolean isPathAllowed = DownloadUtils.isPathAllowed(settings, wrapper.downloadPath);
        if (isPathAllowed) {
            // 内置存储
            if (!flags.externalStorage.available) {
                flags.externalStorage.available = true;
                if (!DownloadUtils.hasAllowedPaths(settings)) { // 内置空间不可用
                    flags.externalStorage.enough = false;
                    checkResult = DownloadCheckResult.INTERNAL_UNAVAILABLE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                } else if (!DownloadUtils.checkDownloadDir(wrapper)) {// 内置目录不可用
                    flags.externalStorage.enough = false;
                    checkResult = DownloadCheckResult.INTERNAL_DIRECTORY_UNAVAILABLE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                } else if (!DownloadUtils.canWriteTempFile(wrapper)) {// 内置文件不可写
                    flags.externalStorage.enough = false;
                    checkResult = DownloadCheckResult.INTERNAL_FILE_UNWRITABLE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                } else {
                    flags.externalStorage.enough = true;
                }
            }
            // A shortfall on the first entry is reported only while otherStorage is unmarked; any
            // pass that gets beyond this point sets otherStorage to available and enough,
            // replacing an earlier not-enough mark.
            if (settings.entries.size() > 0 && !ToastUtil.hasEnoughSpace(settings.entries.get(0), wrapper.getFileSize())) {
                // 内置空间不足
                if (!flags.otherStorage.available) {
                    flags.otherStorage.available = true;
                    flags.otherStorage.enough = false;
                    checkResult = DownloadCheckResult.INTERNAL_NO_SPACE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                }
            }
            flags.otherStorage.available = true;
            flags.otherStorage.enough = true;
        } else {
            // 外置存储
            if (!flags.sdCardStorage.available) {
                flags.sdCardStorage.available = true;
                if (!DownloadUtils.hasDeniedPaths(settings)) {
                    flags.sdCardStorage.enough = false;
                    checkResult = DownloadCheckResult.EXTERNAL_UNAVAILABLE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                } else if (!DownloadUtils.checkDownloadDir(wrapper)) {// 外置目录不可用
                    flags.sdCardStorage.enough = false;
                    checkResult = DownloadCheckResult.EXTERNAL_DIRECTORY_UNAVAILABLE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                } else if (!DownloadUtils.canWriteTempFile(wrapper)) {// 外置文件不可写
                    flags.sdCardStorage.enough = false;
                    checkResult = DownloadCheckResult.EXTERNAL_FILE_UNWRITABLE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                } else {
                    flags.sdCardStorage.enough = true;
                }
            }

            if (settings.names.size() > 0 && !ToastUtil.hasEnoughSpace(settings.names.get(0), wrapper.getFileSize())) {
                // 外置空间不足
                if (!flags.fallbackStorage.available) {
                    flags.fallbackStorage.available = true;
                    flags.fallbackStorage.enough = false;
                    checkResult = DownloadCheckResult.EXTERNAL_NO_SPACE;
                    stateCallback.onStateChanged(checkResult);
                    return;
                }
            }
            flags.fallbackStorage.available = true;
            flags.fallbackStorage.enough = true;
        }

        boolean compatible = true;
        // 兼容性检查
        String warning = null;

        PkgBase gpkg = wrapper.getGpkg();
        PkgDetail gpkgDetail = wrapper.getGpkgDetail();
        // Without package or detail info the download counts as incompatible and ends with
        // VERSION_MISMATCH, with no warning box.
        if (gpkg != null && gpkgDetail != null) {
            {
                // 最低系统版本检测
                String lowVer = gpkgDetail.lowVer;
                compatible = true;
                // lowVer is read as "code|name", e.g. "21|5.0": code 21 above a device SDK_INT of
                // 19 blocks the download with a message naming 5.0. Parts after the second are
                // ignored, and a code that does not parse becomes 0, which skips the check.
                if (!TextUtils.isEmpty(lowVer) && lowVer.contains("|")) {
                    String[] lowVers = lowVer.split("\\|");
                    if (lowVers != null && lowVers.length >= 2) {
                        int verCode = parseVerCode(lowVers[0]);
                        String verName = lowVers[1];
                        if (verCode > 0 && verCode > Build.VERSION.SDK_INT) {
                            // 版本过低可能无法运行，阻止下载
                            compatible = false;
                            warning = String.format("%s需要安卓%s版本以上才可运行，您的手机系统版本过低可能无法运行，不建议下载。", wrapper.getGameName(), verName);
                        }
                    }
                }
            }

            {
                // The upper bound is tested only if the lower one passed, so warning holds a
                // single message.
                if (compatible) {// 如果之前是兼容的就检测，不兼容就不检测
                    // 最高系统版本检测
                    String highValue = gpkgDetail.highVer;
                    if (!TextUtils.isEmpty(highValue) && highValue.contains("|")) {
                        String[] highVers = highValue.split("\\|");
                        if (highVers != null && highVers.length >= 2) {
                            int highVerCode = parseVerCode(highVers[0]);
                            String highVerName = highVers[1];
                            // Example: "28|9" on a device with SDK_INT 30 fails because 28 < 30; a
                            // device at exactly 28 passes.
                            if (highVerCode > 0 && highVerCode < Build.VERSION.SDK_INT) {
                                // 版本过高可能无法运行
                                String tips = String.format("%s需要安卓%s版本以下才可运行，您的手机系统版本过高可能无法运行，不建议下载。", wrapper.getGameName(), highVerName);
                                warning = tips;
                                compatible = false;
                            }
                        }
                    }
                }
            }

            // The warning box is requested through a framework notification carrying the text and
            // a DownloadConfirmListener, and a per-game counter is bumped; the method still goes
            // on to report VERSION_MISMATCH below, so the failure toast and onFailure follow as
            // well.
            if (!compatible) { // 是否阻止下载
                DownloadConfirmListener confirmListener = new DownloadConfirmListener(wrapper);
                ValueHolder holder = new ValueHolder<>();
                holder.first = warning;
                holder.second = confirmListener;
                Bundle bundle = new Bundle();
                bundle.putSerializable("show_version_info_arg", holder);

                Notification2 notification = Notification2.create("base_biz_show_version_info_message_box", bundle);
                Framework.getInstance().getNavigator().sendNotification(notification);
                // 统计下展示总数量
                StatAggregator.getInstance().incrementCount("btn_downwarningbox`a`" + wrapper.getGameId() + "`");
            }
        } else {
            compatible = false;
        }

        // 统一处理下不兼容的情况
        if (!compatible) {
            checkResult = DownloadCheckResult.VERSION_MISMATCH;
            stateCallback.onStateChanged(checkResult);
            return;
        }

        checkResult = DownloadCheckResult.SUCCESS;
        stateCallback.onStateChanged(checkResult);
    }

    /**
     * 通知回调下载失败
     */
    static void notifyCallback(DownloadAssistant.DownloadCallback callback, DownLoadItemDataWrapper wrapper) {
        // Null callbacks are ignored, so a checker built without one can still run every path.
        if (callback != null) {
            callback.onFailure(wrapper);
        }
    }

    /**
     * 解析版本号，无法解析时返回 0（跳过检测）
     */
    private static int parseVerCode(String value) {
        // Text is trimmed first; input such as "abc" yields 0, and both callers act only on codes
        // above 0.
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ////////////////////////////////////////////////////////
    // 自定义的子类处理
    // ///////////////////////////////////////////////////////

    protected abstract void startDownload();

    /**
     * Called when the user picks the Wi-Fi option in the mobile-data prompt.
     */
    protected abstract void downloadAutoWifi();

    /**
     * Called for NOT_WIFI when the prompt has been turned off, or from the prompt's continue
     * button.
     */
    protected abstract void forceDownload();

    /**
     * Called after external-side failures when the internal side carries no failure mark.
     */
    protected abstract void switchToInternal();

    /**
     * Called after internal-side failures when the external side carries no failure mark.
     */
    protected abstract void switchToExternal();

    /**
     * The only button is set hidden, so the dialog is left by back press or an outside touch; its
     * callback, StorageUnavailableDialogListener, dismisses it because autoDismiss is off.
     */
    public static void showNoStorageDialog(Activity activity) {
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.title_tips_status))
                .setMessage(activity.getString(R.string.txt_download_info_storage_not_available_dialog)).setMessageVisible(true)
                .setLeftButtonText(activity.getString(R.string.know)).setLeftButtonVisible(false);
        ContentDialog.Builder cdBuilder =
                new ContentDialog.Builder<>(activity);
        cdBuilder.contentView = builder.createView();
        cdBuilder.cancelable = true;
        cdBuilder.canceledOnTouchOutside = true;
        cdBuilder.autoDismiss = false;
        cdBuilder.buttonCallback = new StorageUnavailableDialogListener();

        cdBuilder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
        cdBuilder.create().show();

        StatAggregator.getInstance().addStatWithExtras("dialog_nostorageshow", "all_all", "", "");
    }

    /**
     * 返回 1：已切换到可用的下载路径；2：空间不足；3：无可用路径
     */
    final int resolveDownloadPath() {
        // Trace: an empty files path gives 3; not enough space gives 2 even if the directory is
        // writable; enough space but not writable gives 3; enough and writable replaces
        // downloadPath and gives 1. Only result 1 changes the wrapper.
        int code = 3;
        String filesDirPath = DownloadUtils.getFilesDirPath(activity);
        if (!TextUtils.isEmpty(filesDirPath)) {
            if (!ToastUtil.hasEnoughSpace(filesDirPath, wrapper.getFileSize())) {
                code = 2;
            } else if (DownloadUtils.isPathWritable(filesDirPath)) {
                wrapper.downloadPath = filesDirPath;
                code = 1;
            }
        }
        return code;
    }

    /**
     * Used for internal-side probe failures. If the external space mark is already set
     * (fallbackStorage not enough), it tries the app files directory and treats any failure as no
     * space. If the external probes already failed (sdCardStorage), it tries the same directory
     * but tells no-space and no-storage apart. Otherwise it logs the reason and switches to the
     * external path.
     */
    void handleExternalFallback(String reason) {
        if (flags.fallbackStorage.available && !flags.fallbackStorage.enough) {
            int result = resolveDownloadPath();
            if (result == 1) {
                startDownload();
            } else {// 空间不足
                showNoSpaceDialog(activity);
                notifyCallback(callback, wrapper);
            }
        } else if (flags.sdCardStorage.available && !flags.sdCardStorage.enough) {
            int result = resolveDownloadPath();
            if (result == 1) {
                startDownload();
            } else if (result == 2) {
                showNoSpaceDialog(activity);
                notifyCallback(callback, wrapper);
            } else {
                showNoStorageDialog(activity);
                notifyCallback(callback, wrapper);
            }
        } else {
            Map<String, String> stat = new ConcurrentHashMap<>();
            stat.put("UserAction", reason);
            DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, stat);

            switchToExternal();
        }
    }

    /**
     * Used for external-side probe failures. An internal space shortfall already seen
     * (otherStorage) ends with the no-space dialog and no retry; an internal probe failure
     * (externalStorage) tries the app files directory; otherwise it logs the reason and switches
     * to the internal path.
     */
    void handleInternalFallback(String reason) {
        if (flags.otherStorage.available && !flags.otherStorage.enough) {
            showNoSpaceDialog(activity);
            notifyCallback(callback, wrapper);
        } else if (flags.externalStorage.available && !flags.externalStorage.enough) {
            int result = resolveDownloadPath();
            if (result == 1) {
                startDownload();
            } else if (result == 2) {
                showNoSpaceDialog(activity);
                notifyCallback(callback, wrapper);
            } else {
                showNoStorageDialog(activity);
                notifyCallback(callback, wrapper);
            }
        } else {
            Map<String, String> stat = new ConcurrentHashMap<>();
            stat.put("UserAction", reason);
            DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, stat);

            switchToInternal();
        }
    }

    /**
     * Offers close and clear-APK buttons, which NoSpaceDialogListener handles and dismisses
     * because autoDismiss is off; callers here follow it with notifyCallback.
     */
    public static void showNoSpaceDialog(Activity activity) {
        String text = activity.getString(R.string.txt_download_storage_space_not_enough);
        CommonDialog.Builder builder = new CommonDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.tips_status))
                .setMessage(text).setMessageVisible(true)
                .setLeftButtonText(activity.getString(R.string.close)).setLeftButtonVisible(true)
                .setRightButtonText(activity.getString(R.string.txt_clear_apk));
        ContentDialog.Builder cdBuilder =
                new ContentDialog.Builder<>(activity);
        cdBuilder.contentView = builder.createView();
        cdBuilder.cancelable = true;
        cdBuilder.canceledOnTouchOutside = true;
        cdBuilder.autoDismiss = false;
        cdBuilder.buttonCallback = new NoSpaceDialogListener();

        cdBuilder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
        cdBuilder.create().show();

        StatAggregator.getInstance().addStatWithExtras("dialog_nocapacityshow", "all_all", "", "");
    }
}
