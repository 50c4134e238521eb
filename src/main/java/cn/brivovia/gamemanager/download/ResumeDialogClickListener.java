/*
 * Handles clicks on the wifi tips dialog, which is dismissed before any button is handled. The
 * left button only reports a cancel stat. The right button reports a force stat and calls
 * forceDownload on the handler. Any other view id only dismisses.
 */
package cn.brivovia.gamemanager.download;

import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.network.NetworkUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

final class ResumeDialogClickListener implements DialogButtonCallback {
    final DownloadErrorHandler handler;

    ResumeDialogClickListener(DownloadErrorHandler downloadErrorHandler) {
        this.handler = downloadErrorHandler;
    }

    @Override
    public final void onButtonClick(ContentDialog contentDialog, View view) {
        Map<String, String> extras;
        contentDialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_left:
                extras = new ConcurrentHashMap<>();
                extras.put("UserAction", "CancelResumeDownload");
                extras.put("CurNetwork", NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).toString());
                // The cancel is reported under ACTION_ADD_TASK, while the right button reports
                // under ACTION_RESUME_TASK.
                DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, extras);
                return;
            case R.id.btn_right:
                extras = new ConcurrentHashMap<>();
                extras.put("UserAction", "ForceDownload");
                extras.put("CurNetwork", NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance()).toString());
                DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_RESUME_TASK, extras);
                // The stat is reported before the forced download starts.
                this.handler.forceDownload();
                return;
            default:
                return;
        }
    }
}
