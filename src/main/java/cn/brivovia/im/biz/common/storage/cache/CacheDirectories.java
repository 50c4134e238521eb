package cn.brivovia.im.biz.common.storage.cache;

import android.content.Context;

import java.io.File;

/**
 * The chat part's cache folders (voice, pictures...), made on first use.
 */
public final class CacheDirectories {

    private CacheDirectories() {
    }

    /** The folder of the name in the external cache, or the internal one when there is none. */
    public static File getCacheDir(Context context, String name) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, "im" + File.separator + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
