package cn.brivovia.library.util;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders: its cache folder and the caches of game icons.
 */
public final class StorageUtil {
    private StorageUtil() {
    }

    /** The external cache folder where there is one, else the internal one. */
    public static File getCacheDirectory(Context context) {
        File dir = context.getExternalCacheDir();
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            dir = context.getCacheDir();
        }
        return dir;
    }

    /** Folder of the cached icons, without a trailing "/". */
    public static String getIconCachePath(Context context) {
        return ensure(new File(context.getCacheDir(), "icon")).getAbsolutePath();
    }

    /** Folder of the icons kept apart from the cache, which clearing the cache leaves. */
    public static File getIconBackupDir(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return ensure(new File(base, "icon_backup"));
    }

    private static File ensure(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
