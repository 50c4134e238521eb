package cn.brivovia.genericframework.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间
 */
public final class MemoryUtils {

    /**
     * Free bytes of the data partition, in KB.
     */
    public static long getAvailableMemory() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        return stat.getAvailableBytes() / 1024;
    }
}
