/*
 * Any button click on the no-storage dialog records a cancel stat and then dismisses, which that
 * dialog needs because it is built with autoDismiss off.
 */
package cn.brivovia.gamemanager.download;

import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class StorageUnavailableDialogListener implements DialogButtonCallback {
    @Override
    public final void onButtonClick(ContentDialog dialog, View v) {
        Map<String, String> stat = new ConcurrentHashMap<>();
        stat.put("UserAction", "CancelByStorageUnavailable");
        DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, stat);
        dialog.dismiss();
    }
}
