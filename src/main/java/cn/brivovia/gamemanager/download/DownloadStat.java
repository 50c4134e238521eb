/*
 * Builds and sends download analytics events, all under the category "ctDownload": generic actions
 * with caller-supplied fields, unzip results and install attempts. Each value is turned into a
 * string and added through putSanitized before WaStats.statEvent sends the event.
 */
package cn.brivovia.gamemanager.download;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.util.Map;

public final class DownloadStat {

    /**
     * Codes accepted by reportDownloadAction; any other value makes it throw.
     */
    public static final class ActionType {
        public static final int ACTION_ADD_TASK = 2;
        public static final int ACTION_RESUME_TASK = 3;
        public static final int ACTION_SETTING = 1;
    }

    /**
     * params must not be null because its entries are iterated; each key and value is copied into
     * the event.
     */
    public static void reportDownloadAction(int action, Map<String, String> params) {
        String actionName;
        if (action == 1) {
            actionName = "action_download_setting";
        } else if (action == 2) {
            actionName = "action_download_add_task";
        } else if (action == 3) {
            actionName = "action_download_resume_task";
        } else {
            // An unknown code fails immediately and nothing is sent.
            throw new IllegalArgumentException("WA action is not match, please check!");
        }
        WaEventBody forAction = WaEventBody.forAction(actionName);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            forAction.putSanitized(entry.getKey(), entry.getValue());
        }
        WaStats.statEvent("ctDownload", forAction);
    }

    /**
     * zipPath is read only for its file size; the other measurements are sent exactly as the
     * caller passes them.
     */
    public static void reportUnzipStat(String zipPath, long unzipFileSize, long unzipFileCounts, long freeSpaceSize, int unzipProgress, long unzipUseTime, int result) {
        WaEventBody forAction = WaEventBody.forAction("act_data_pkg_unzip");
        File file = new File(zipPath);
        // When the archive no longer exists, the zipFileSize field is left out rather than sent as
        // zero.
        if (file.exists()) {
            forAction.putSanitized("zipFileSize", String.valueOf(file.length()));
        }
        forAction.putSanitized("unzipFileSize", String.valueOf(unzipFileSize));
        forAction.putSanitized("unzipFileCounts", String.valueOf(unzipFileCounts));
        forAction.putSanitized("freeSpaceSize", String.valueOf(freeSpaceSize));
        forAction.putSanitized("unzipProgress", String.valueOf(unzipProgress));
        forAction.putSanitized("unzipUseTime", String.valueOf(unzipUseTime));
        forAction.putSanitized("result", String.valueOf(result));
        WaStats.statEvent("ctDownload", forAction);
    }

    /**
     * A null record sends nothing.
     */
    public static void reportInstallStat(DownloadRecord downloadRecord, int preInstallState) {
        if (downloadRecord != null) {
            WaEventBody forAction = WaEventBody.forAction("act_install_stat");
            // Free space is measured on the volume that holds the app's internal files directory,
            // not on the download path.
            long freeSpace = ToastUtil.getAvailableSize(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath());
            forAction.putSanitized("fileLength", String.valueOf(downloadRecord.fileLength));
            forAction.putSanitized("gameId", String.valueOf(downloadRecord.gameId));
            forAction.putSanitized("downloadId", String.valueOf(downloadRecord.id));
            forAction.putSanitized("freeSpaceSize", String.valueOf(freeSpace));
            forAction.putSanitized("preInstallState", String.valueOf(preInstallState));
            WaStats.statEvent("ctDownload", forAction);
        }
    }
}
