package cn.brivovia.gamemanager.settings.util;

import java.util.List;

import cn.brivovia.gamemanager.download.model.DownloadRecordDao;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.gamemanager.game.packagemanager.helper.PackageHelper;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.storage.db.InstanceCache;
import cn.brivovia.library.util.ToastUtil;

/**
 * Work that the settings ask for when the app is left: with "delete the package after install"
 * on (auto_delete_pkg, on by default), the downloaded packages of games that are installed at
 * their version or newer are deleted.
 */
public final class SettingsCleaner {

    private SettingsCleaner() {
    }

    public static void clean() {
        if (!PrefManager.getInstance().getPrefs().getBoolean("auto_delete_pkg", true)) {
            return;
        }
        List<DownloadRecord> records = InstanceCache.getOrCreate(DownloadRecordDao.class).getAllRecords();
        for (DownloadRecord record : records) {
            if (record == null || record.downloadState != DownloadRecord.STATE_COMPLETE) {
                continue;
            }
            InstalledGameInfo installed = PackageHelper.getInstance().getInstalledGameInfo(record.pkgName);
            if (installed != null && installed.versionCode >= record.versionCode) {
                ToastUtil.deleteFile(record.appDestPath);
            }
        }
    }
}
