/*
 * Caches splash artwork from a splash update result on a background task. Given a non-null result,
 * it first records the check time. When the image URL, background URL or expire time differ from
 * the stored ones, it downloads both files, moves them into place and stores the new URLs, paths,
 * start time and expire time. Any failure deletes the temporary files and leaves the stored splash
 * values as they were.
 */
package cn.brivovia.gamemanager.startup.init.task;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.splash.SplashResult;
import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriorityLevel;

import java.io.File;
import java.io.FileOutputStream;

final class SplashSaveTask extends PriorityTask {
    final SplashUpdateTask splashTask;
    final SplashResult result;

    SplashSaveTask(SplashUpdateTask splashTask, int priority, TaskPriorityLevel priority2, SplashResult result) {
        super(priority, priority2);
        this.splashTask = splashTask;
        this.result = result;
    }

    @Override
    public final void run() {
        File bg = null;
        File file = null;
        boolean isDownloadSuccess = false;

        // A null result does nothing at all, including the check time update.
        if (result != null) {
            PrefManager.Prefs prefs = PrefManager.getInstance().getPrefs();
            // The check time is stored before any comparison, so checkSplashUpdate(false) skips
            // later checks even when nothing is downloaded.
            prefs.putLong("pref_splahs_update_last_check_time", System.currentTimeMillis());
            try {
                String imgUrl = result.img_url;
                String backgroundUrl = result.background_url;
                long expire_time = result.expire_time;
                PrefManager.Prefs prefs2 = PrefManager.getInstance().getPrefs();
                // A null imgUrl or backgroundUrl throws NullPointerException here, which the catch
                // logs. The stored strings default to null and the expire time to 0, so on a first
                // run any non-null URL counts as changed.
                if (!imgUrl.equals(prefs2.getString("pref_splash_img_url", null))
                        || !backgroundUrl.equals(prefs2.getString("pref_splash_img_bg_url", null))
                        || expire_time != prefs2.getLong("pref_splash_img_expire_time", 0L)) {
                    file = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash.tmp");
                    bg = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash_bg.tmp");
                    // The background is downloaded first, and the image only if that succeeded.
                    // Both go to temporary files and are moved to the fixed names "splash" and
                    // "splash_bg" in the files dir only after both downloads succeeded.
                    isDownloadSuccess = ApiRequestHelper.download(backgroundUrl, new FileOutputStream(bg), 3, null);
                    isDownloadSuccess = isDownloadSuccess ? ApiRequestHelper.download(imgUrl, new FileOutputStream(file), 3, null) : false;
                    if (isDownloadSuccess) {
                        File splashFile = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash");
                        File splashBg = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "splash_bg");
                        // With &&, the image is renamed only after the background rename
                        // succeeded.
                        isDownloadSuccess = bg.renameTo(splashBg) && file.renameTo(splashFile);
                        if (isDownloadSuccess) {
                            prefs = PrefManager.getInstance().getPrefs();
                            // The start time comes from the result but plays no part in the
                            // comparison above.
                            prefs.putLong("pref_splash_img_start_time", result.start_time);
                            prefs.putLong("pref_splash_img_expire_time", expire_time);
                            prefs.putString("pref_splash_img_url", imgUrl);
                            prefs.putString("pref_splash_img_path", splashFile.getAbsolutePath());
                            prefs.putString("pref_splash_img_bg_url", backgroundUrl);
                            prefs.putString("pref_splash_img_bg_path", splashBg.getAbsolutePath());
                        }
                    }
                } else {
                    isDownloadSuccess = false;
                }
            } catch (Exception e) {
                StatLogger.logError(e);
            } finally {
                // On failure both temporary files are deleted. When the result matched the stored
                // values, both are still null and nothing is removed.
                if (isDownloadSuccess == false) {
                    if (file != null) {
                        file.delete();
                    }
                    if (bg != null) {
                        bg.delete();
                    }
                }
            }
        }
    }
}
