/*
 * Priority task that starts an interactive template download. run opens .latest_template.zip.tmp
 * in the files directory for private writing. It passes that stream, the url, the argument 3 and a
 * TemplateDownloadCallback to ApiRequestHelper.download. The callback gets the File for the same
 * path so it can rename or delete what was written.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;

public final class TemplateDownloadTask extends PriorityTask {

    final String url;

    final LoadingDialog callback;

    public TemplateDownloadTask(int priority, TaskPriorityLevel priorityLevel, String url, LoadingDialog dialogCallback) {
        super(priority, priorityLevel);

        this.url = url;
        this.callback = dialogCallback;
    }

    @Override
    public final void run() {
        File mTmpFile = new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/.latest_template.zip.tmp");
        try {
            ApiRequestHelper.download(url, BrivoViaClientApplication.getInstance().openFileOutput(".latest_template.zip.tmp", Context.MODE_PRIVATE), 3, new TemplateDownloadCallback(this, mTmpFile));
        } catch (FileNotFoundException e) {
            ToastUtil.show("H5资源包不存在!");
            LoadingDialogs.dismiss(callback);
        }
    }
}
