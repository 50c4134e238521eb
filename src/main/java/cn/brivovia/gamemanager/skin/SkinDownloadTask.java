/*
 * Background task that streams the skin package at the SkinInfo download URL into a fixed temp
 * file in the app's private files directory and passes completion to SkinDownloadListener. The
 * listener gets this task and a File for the same path, so it can hash, rename or delete what was
 * written.
 */
package cn.brivovia.gamemanager.skin;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.skin.pojo.SkinInfo;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.io.File;

final class SkinDownloadTask extends PriorityTask {
    final SkinInfo skinInfo;
    final SkinManager owner;

    SkinDownloadTask(SkinManager manager, int taskType, TaskPriorityLevel priority, SkinInfo info) {
        super(taskType, priority);
        owner = manager;
        this.skinInfo = info;
    }

    @Override
    public final void run() {
        try {
            // The path must match the name passed to openFileOutput below, which writes into
            // getFilesDir. Mode 0 is private mode, which overwrites any earlier temp file.
            File tempFile = new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/style_temp.apk.temp");
            ApiRequestHelper.download(skinInfo.getDownloadUrl(),
                    BrivoViaClientApplication.getInstance().openFileOutput("style_temp.apk.temp", 0), 3,
                    new SkinDownloadListener(this, tempFile));
        } catch (Exception e) {
            // Failing to open the stream or to start the download is recorded as a failed request,
            // just as a listener failure is.
            SkinManager.saveRequestResult(false);
            StatLogger.error(e);
        }
    }
}
