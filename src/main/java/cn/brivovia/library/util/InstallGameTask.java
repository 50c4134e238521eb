package cn.brivovia.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import java.io.File;

/**
 * 调起系统安装界面安装指定的apk文件
 */
final class InstallGameTask extends PriorityTask {
    private final String apkPath;
    private final Context context;

    InstallGameTask(int type, String apkPath, Context context) {
        super(type);
        this.apkPath = apkPath;
        this.context = context;
    }

    @Override
    public final void run() {
        File apk = new File(apkPath);
        if (!apk.exists()) {
            StatLogger.warn("install: apk missing %s", apkPath);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            StatLogger.warn(e);
        }
    }
}
