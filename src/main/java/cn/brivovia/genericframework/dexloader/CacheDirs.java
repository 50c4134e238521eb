package cn.brivovia.genericframework.dexloader;

import android.content.Context;

import java.io.File;

/**
 * Returns <dataDir>/code_cache/<name>. For example, name "dex" gives <dataDir>/code_cache/dex.
 */
public final class CacheDirs {

    public static File getCodeCacheDir(Context context, String name) {
        // <dataDir>/code_cache/<name>, created when missing
        String absolutePath = context.getApplicationInfo().dataDir + File.separator + "code_cache" + File.separator + name;

        File file = new File(absolutePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }
}
