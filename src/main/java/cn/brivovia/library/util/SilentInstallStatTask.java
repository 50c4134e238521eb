/*
 * Completes the silent-install stat begun by ShellUtils.silentInstall. It adds storage figures,
 * the install location and the download URL to the passed map, then sends every entry as one WA
 * event under ctDownload. It writes into the caller's map, so those additions also appear in that
 * map.
 */
package cn.brivovia.library.util;

import android.os.Environment;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

final class SilentInstallStatTask extends PriorityTask {
    /**
     * Keys and values must be Strings, since run casts each entry to String.
     */
    final HashMap statParams;
    final DownloadRecord record;

    SilentInstallStatTask(int taskPriority, TaskPriorityLevel priority, HashMap hashMap, DownloadRecord downloadRecord) {
        super(taskPriority, priority);
        this.statParams = hashMap;
        this.record = downloadRecord;
    }

    @Override
    public final void run() {
        SettingsHolder settings = GenericSettingUtils.getSettings(BrivoViaClientApplication.getInstance());
        // sdCardCount is the sum of the two settings list sizes: 1 entry plus 1 name gives "2".
        int size = settings.entries.size();
        int size2 = settings.names.size();
        int i = size2 + size;
        this.statParams.put("sdCardCount", String.valueOf(i));
        // Internal free and total space are measured at the app's files directory, and external
        // space at the external storage directory.
        this.statParams.put("sysFreeSp", String.valueOf(ToastUtil.getFreeSpace(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())));
        this.statParams.put("sysTotalSp", String.valueOf(ToastUtil.getTotalSpace(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath())));
        this.statParams.put("exFreeSp", String.valueOf(ToastUtil.getFreeSpace(Environment.getExternalStorageDirectory().getAbsolutePath())));
        this.statParams.put("exTotalSp", String.valueOf(ToastUtil.getTotalSpace(Environment.getExternalStorageDirectory().getAbsolutePath())));
        // This runs another shell command through ShellUtils, which takes the shared lock, so it
        // waits while any other command is running.
        this.statParams.put("installLoc", ShellUtils.getInstallLocation());
        this.statParams.put("gameUrl", this.record.mDownloadUrl);
        HashMap params = this.statParams;
        WaEventBody eventBody = WaEventBody.forAction("act_silent_install_stat");
        // Every entry goes into the event, including gameId, defaultInstallResult and errorMsg
        // from silentInstall.
        for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
            eventBody.putSanitized((String) entry.getKey(), (String) entry.getValue());
        }
        WaStats.statEvent("ctDownload", eventBody);
        StringBuilder sb = new StringBuilder("SilentInstallResult#");
        sb.append("uploadWaStat");
        StatLogger.log(sb.toString(), new Object[0]);
    }
}
