/*
 * Offers a static helper that tells the user a download record was queued. The dialog is titled
 * with the record's app name and has one button that jumps to the download page and one that only
 * closes it.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONObject;

/**
 * 新建下载任务后的提示：游戏已加入下载队列，可去下载管理查看。
 */
public final class DownloadTaskDialog {

    private DownloadTaskDialog() {
    }

    public static void show(Activity activity, DownloadRecord record) {
        // Does nothing for a null or finishing activity, so no window is added to an activity on
        // its way out; a null record is skipped too.
        if (activity == null || activity.isFinishing() || record == null) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(record.appName)
                .setMessage("已加入下载队列")
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The page switch takes its arguments as a JSON object; the tab index
                        // rides in it, and the third argument goes as null.
                        JSONObject params = new JSONObject();
                        // The download manager is the first tab of the download page.
                        ToastUtil.putJson(params, "tabIndex", Integer.valueOf(1));
                        AppUtils.switchToPage("download_upgrade", params, null);
                    }
                })
                .setNegativeButton("知道了", null)
                .show();
    }
}
