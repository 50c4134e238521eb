/*
 * Decides whether the user must be asked for a download root directory after the app version
 * changes. The last seen version code is kept in PrefManager prefs and mirrored in a static field,
 * which the private constructor loads when getInstance first runs. needsRootDirSetup compares that
 * field with the installed version code and updates both the field and prefs once the generic
 * settings are available.
 */
package cn.brivovia.gamemanager.download;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.util.GenericSettingUtils;
import cn.brivovia.library.util.PackageUtils;

/**
 * 和下载目录设置相关的信息
 *
 */
public final class DownloadSettings {

    public interface Callback {
        void onComplete();
    }

    /**
     * Goes on with a download once the user has chosen where it is stored.
     */
    public interface DownloadChoiceListener {
        void onChoice();
    }

    /**
     * @return 版本变化后且尚未设置下载目录时返回true
     */
    public static boolean needsRootDirSetup() {
        int currentVersionCode = PackageUtils.getVersionCode(BrivoViaClientApplication.getInstance());

        SettingsHolder s = GenericSettingUtils.getSettings(BrivoViaClientApplication.getInstance());

        boolean needSetup = false;

        // A field value of -1 means no version was recorded, or getInstance has not run yet, so
        // the check behaves as if the version had changed.
        if (versionCode == -1 || versionCode != currentVersionCode) {
            // The new version code is recorded only once the generic settings hold both entries
            // and names. Until then this returns false and the check repeats on the next call.
            if (s.entries.size() > 0 && s.names.size() > 0) {
                versionCode = currentVersionCode;
                PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
                prefs.putInt(KEY_VERSION_CODE, versionCode);
                // Setup is needed only when no root directory is stored; an empty string counts as
                // unset.
                needSetup = TextUtils.isEmpty(prefs.getString(KEY_DOWNLOAD_ROOT_DIR, ""));
            }
        }
        return needSetup;
    }

    private static final String KEY_VERSION_CODE = "download_setting_version_code";

    private static final String KEY_DOWNLOAD_ROOT_DIR = "download_root_dir";

    /**
     * Static copy of the stored version code; -1 until the constructor loads it or
     * needsRootDirSetup records a new one.
     */
    private static int versionCode = -1;

    private static DownloadSettings instance;

    /**
     * Creates the single instance lazily; creating it reads the stored version code into
     * versionCode.
     */
    public static DownloadSettings getInstance() {
        if (instance == null) {
            instance = new DownloadSettings();
        }
        return instance;
    }

    private DownloadSettings() {
        versionCode = PrefManager.getInstance().getPrefs().getInt(KEY_VERSION_CODE, -1);
    }
}
