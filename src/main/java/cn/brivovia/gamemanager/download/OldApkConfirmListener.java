/*
 * Runs when the old-version dialog from OldApkDialogTask is confirmed. It relabels the item's stat
 * info, clears the item's old flag and starts the download with the task's stored arguments and a
 * new StoragePaths. Cancel does nothing.
 */
package cn.brivovia.gamemanager.download;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;

final class OldApkConfirmListener implements MessageBoxDialog.ConfirmListener {
    final OldApkDialogTask task;

    OldApkConfirmListener(OldApkDialogTask oldApkDialogTask) {
        this.task = oldApkDialogTask;
    }

    @Override
    public final void onConfirm(boolean checked) {
        try {
            Object statInfo = this.task.wrapper.getStatInfo();
            // Stat info may be an array, whose first object is relabelled, or a single object; any
            // other type is left unchanged.
            if (statInfo != null && (statInfo instanceof JSONArray)) {
                JSONArray original = (JSONArray) this.task.wrapper.getStatInfo();
                String a1 = original.getJSONObject(0).optString("a1", "");
                // The copy is made through a string round trip, so the original JSON is not
                // modified; only the copy is stored back.
                JSONArray copy = new JSONArray(original.toString());
                // An a1 starting with "xqy" becomes xqy_jbts; anything else, including empty,
                // becomes lb_jbts.
                if (a1.startsWith("xqy")) {
                    copy.getJSONObject(0).put("a1", "xqy_jbts");
                } else {
                    copy.getJSONObject(0).put("a1", "lb_jbts");
                }
                this.task.wrapper.setStatInfo(copy);
            } else if (statInfo != null && (statInfo instanceof JSONObject)) {
                JSONObject original = (JSONObject) this.task.wrapper.getStatInfo();
                String a1 = original.optString("a1", "");
                JSONObject copy = new JSONObject(original.toString());
                if (a1.startsWith("xqy")) {
                    copy.put("a1", "xqy_jbts");
                } else {
                    copy.put("a1", "lb_jbts");
                }
                this.task.wrapper.setStatInfo(copy);
            }
            this.task.wrapper.setIsOld(false);
            DownloadAssistant.startDownloadTask(this.task.wrapper, this.task.needConfirm, this.task.callback, this.task.activity, new StoragePaths());
        } catch (Exception e) {
            // Any failure, such as an empty array, is logged and no download starts.
            StatLogger.logException(e);
        }
    }

    @Override
    public final void onCancel(boolean checked) {
    }
}
