/*
 * Collects the download storage choices into a SettingsHolder: the primary external storage path
 * when it is mounted, and the root of each mounted secondary volume. The three other public
 * methods return the same result as getSettings.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.os.Environment;

import cn.brivovia.gamemanager.settings.genericsetting.SettingsHolder;

import java.io.File;

/**
 * 可用的下载存储：entries为内置存储路径，names为可移除的外置存储卡路径
 */
public final class GenericSettingUtils {
    private GenericSettingUtils() {
    }

    public static SettingsHolder getSettings(Context context) {
        SettingsHolder holder = new SettingsHolder();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            holder.entries.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        // Index 0 of getExternalFilesDirs is the primary storage already added above, so the loop
        // starts at 1; entries can be null for volumes that are not available.
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; dirs != null && i < dirs.length; i++) {
            if (dirs[i] == null || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dirs[i]))) {
                continue;
            }
            String path = dirs[i].getAbsolutePath();
            // The app-specific folder is cut back to its volume root, e.g.
            // /storage/sdcard1/Android/data/<package>/files becomes /storage/sdcard1; a path
            // without "/Android/" after its first character is kept whole.
            int android = path.indexOf("/Android/");
            holder.names.add(android > 0 ? path.substring(0, android) : path);
        }
        // flag tells whether any secondary volume was found; label is the primary path, or "" when
        // none is mounted.
        holder.flag = !holder.names.isEmpty();
        holder.label = holder.entries.isEmpty() ? "" : holder.entries.get(0);
        return holder;
    }

    public static SettingsHolder getSettingsHolder(Context context) {
        return getSettings(context);
    }

    public static SettingsHolder getStorageSettings(Context context) {
        return getSettings(context);
    }

    public static SettingsHolder loadStorageSettings(Context context) {
        return getSettings(context);
    }
}
