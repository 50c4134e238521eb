/*
 * Shows a confirmation dialog before an old version of a game is downloaded or upgraded, and
 * reports that the dialog was shown. The wording and the stat event depend on the action read from
 * the item's stat info. Confirming hands control to OldApkConfirmListener, which reuses this
 * task's fields to start the download.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;
import android.content.Context;

import cn.brivovia.library.stat.StatSender;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.uilib.adapter.downloadbtn.DownLoadItemDataWrapper;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

import org.json.JSONArray;
import org.json.JSONObject;

final class OldApkDialogTask extends PriorityTask {
    final DownloadAssistant.DownloadCallback callback;
    final Activity activity;
    final Context context;
    final boolean needConfirm;
    final DownLoadItemDataWrapper wrapper;

    /**
     * name and type go straight to PriorityTask; the other arguments are kept for
     * OldApkConfirmListener.
     */
    OldApkDialogTask(String name, int type, DownLoadItemDataWrapper downLoadItemDataWrapper, Context context, boolean needConfirm, DownloadAssistant.DownloadCallback downloadCallback, Activity activity) {
        super(name, type);
        this.wrapper = downLoadItemDataWrapper;
        this.context = context;
        this.needConfirm = needConfirm;
        this.callback = downloadCallback;
        this.activity = activity;
    }

    @Override
    public final void run() {
        String a1 = "";
        String a2 = "";
        String action;
        try {
            // Only the first object of an array is read. A missing action key means btn_upgrade,
            // while absent stat info or any read error means btn_down.
            Object statInfo = this.wrapper.getStatInfo();
            if (statInfo != null && (statInfo instanceof JSONArray)) {
                JSONArray array = (JSONArray) statInfo;
                action = array.getJSONObject(0).optString("action", "btn_upgrade");
                a1 = array.getJSONObject(0).optString("a1", "");
                a2 = array.getJSONObject(0).optString("a2", "");
            } else if (statInfo != null && (statInfo instanceof JSONObject)) {
                JSONObject object = (JSONObject) statInfo;
                action = object.optString("action", "btn_upgrade");
                a1 = object.optString("a1", "");
                a2 = object.optString("a2", "");
            } else {
                a2 = "";
                a1 = "";
                action = "btn_down";
            }
        } catch (Exception ignored) {
            // a1 and a2 keep whatever was read before the error, which at worst is empty.
            action = "btn_down";
        }
        MessageBoxDialog messageBoxDialog = new MessageBoxDialog(this.context);
        messageBoxDialog.setTitleText("温馨提示");
        messageBoxDialog.setPositiveText("关闭");
        // Any action other than btn_upgrade, including an unknown value, gets the download wording
        // and button.
        if (action.equals("btn_upgrade")) {
            messageBoxDialog.setNegativeText("升级");
            messageBoxDialog.setMessageHtml("本轮测试结束，升级即可在下次开测时直接更新至新版本，快速进入游戏，确认升级?");
        } else {
            messageBoxDialog.setNegativeText("下载");
            messageBoxDialog.setMessageHtml("本轮测试结束，下载旧版本可在下次开测时直接更新版本，快速进入游戏。确认下载?");
        }
        messageBoxDialog.callback = new OldApkConfirmListener(this);
        // The event name follows the action, an a1 prefix of "xqy" picks xqy_all over lb_all, and
        // a2 is passed through.
        if (a1.startsWith("xqy")) {
            if (action.equals("btn_upgrade")) {
                StatSender.sendStatFields("btn_upgradeoldapk", "xqy_all", a2, "");
            } else {
                StatSender.sendStatFields("btn_downoldapk", "xqy_all", a2, "");
            }
        } else if (action.equals("btn_upgrade")) {
            StatSender.sendStatFields("btn_upgradeoldapk", "lb_all", a2, "");
        } else {
            StatSender.sendStatFields("btn_downoldapk", "lb_all", a2, "");
        }
        messageBoxDialog.showWithOptions(true, false);
    }
}
