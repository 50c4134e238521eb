/*
 * Shows, as a prioritized task, a dialog asking whether to continue downloading or to set the
 * download path first, and keeps the choice listener that its button handler calls. A message
 * dialog built from CommonDialog becomes the content of a ContentDialog that owns the button
 * handling, and a stat event is logged once the dialog is shown.
 */
package cn.brivovia.gamemanager.download;

import android.app.Activity;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.task.PriorityTask;

import jiuyou.lt.R;

/**
 * 显示下载路径提示对话框的任务
 */
final class DownloadPathDialogTask extends PriorityTask {

    /**
     * Called by DownloadPathDialogClickListener only when the left button is pressed.
     */
    final DownloadSettings.DownloadChoiceListener callback;

    DownloadPathDialogTask(String taskName, int priority, DownloadSettings.DownloadChoiceListener callback) {
        super(taskName, priority);
        this.callback = callback;
    }

    @Override
    public void run() {
        // The dialog attaches to whichever activity is current when the task runs, not to one
        // fixed at construction.
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        CommonDialog.Builder nineBuilder = new CommonDialog.Builder(activity);
        nineBuilder.setMessage(activity.getResources().getString(R.string.txt_continue_download))
                .setRightButtonText(activity.getResources().getString(R.string.txt_now_setting));
        // The outer builder wraps the content; a touch outside does not close it.
        ContentDialog.Builder dialogBuilder = new ContentDialog.Builder<>(activity);
        dialogBuilder.contentView = nineBuilder.build();
        dialogBuilder.cancelable = true;
        dialogBuilder.canceledOnTouchOutside = false;
        dialogBuilder.buttonCallback = new DownloadPathDialogClickListener(this);
        dialogBuilder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
        dialogBuilder.build().show();
        StatAggregator.getInstance().addStatWithExtras("dialog_downpathshow", "all_all", "", "");
    }
}
