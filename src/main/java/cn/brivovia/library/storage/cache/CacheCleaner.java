/*
 * Empties the app's internal and external cache directories and returns the total bytes of files
 * actually deleted; the two top directories themselves are kept.
 */
package cn.brivovia.library.storage.cache;

import android.content.Context;

import java.io.File;

/**
 * 清理应用缓存目录（内部与外部），返回释放的字节数
 */
public final class CacheCleaner {
    private CacheCleaner() {
    }

    public static long clearCache(Context context) {
        long freed = clean(context.getCacheDir());
        freed += clean(context.getExternalCacheDir());
        return freed;
    }

    /** 删除目录下的内容，保留目录本身 */
    private static long clean(File dir) {
        long freed = 0;
        // A null directory, such as an unavailable external cache, or one that cannot be listed
        // yields zero.
        File[] children = dir == null ? null : dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    freed += clean(child);
                    // Bytes inside the subdirectory are counted by the recursive call; removing
                    // the emptied directory adds nothing.
                    child.delete();
                } else {
                    // Length is read before deleting and counted only if the delete succeeds.
                    long len = child.length();
                    if (child.delete()) {
                        freed += len;
                    }
                }
            }
        }
        return freed;
    }
}
