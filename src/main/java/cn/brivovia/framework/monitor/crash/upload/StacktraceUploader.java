package cn.brivovia.framework.monitor.crash.upload;

import android.content.Context;

import cn.brivovia.framework.monitor.crash2.CrashFileUtil;

import java.io.File;

import jiuyou.lt.R;

/**
 * Uploads captured stack trace files (ANR and jank traces); a file is deleted once it is sent.
 */
public final class StacktraceUploader {
    public final Context context;

    public StacktraceUploader(Context context) {
        this.context = context;
    }

    /** type is sent with each file: 2 for the main trace directory, 3 for the extra one. */
    public void upload(File[] files, int type) {
        if (files == null) {
            return;
        }
        String url = context.getString(R.string.crash_upload_url);
        for (File f : files) {
            if (CrashFileUtil.postFile(url, f, type) == 200) {
                f.delete();
            }
        }
    }
}
