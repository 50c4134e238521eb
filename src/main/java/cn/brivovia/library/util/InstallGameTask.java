/*
 * A PriorityTask that opens the system installer for one apk file, handing the installer a content
 * Uri with read access on Android 7 and above. A missing file or a failed activity start is logged
 * and nothing else happens.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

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
        // From Android 7 on, a file address handed to another app is refused: the installer reads
        // the apk through the app's file provider.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        // The apk MIME type is what makes the package installer take this view intent.
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets the activity start from a non-activity context such as the application;
        // the read grant lets the installer open the provider's content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (RuntimeException e) {
            StatLogger.warn(e);
        }
    }
}
