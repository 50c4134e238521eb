/*
 * Handles the two buttons of the dialog built by DownloadPathDialogTask: the left one continues
 * the download through that task's callback, and the right one opens the download settings screen.
 * Each button also records its own stat event.
 */
package cn.brivovia.gamemanager.download;

import android.view.View;

import cn.brivovia.gamemanager.settings.genericsetting.DownloadSettingsFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

/**
 * dialog的按钮点击
 */
final class DownloadPathDialogClickListener implements DialogButtonCallback {

    final DownloadPathDialogTask dialogTask;

    DownloadPathDialogClickListener(DownloadPathDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onButtonClick(ContentDialog dialog, View v) {
        // Dismissed before the id is checked, so the dialog closes for any button, including ids
        // that neither case matches.
        dialog.dismiss();
        switch (v.getId()) {
            case R.id.btn_left:
                ToastUtil.show(R.string.txt_guild_continue_download_tips);
                // The toast is shown before the listener runs the download.
                dialogTask.callback.onChoice();
                StatAggregator.getInstance().addStatWithExtras("btn_downanyway", "all_all", "", "");
                break;
            case R.id.btn_right:
                Framework.getInstance().getNavigator().startFragment(DownloadSettingsFragment.class.getName(), null);
                StatAggregator.getInstance().addStatWithExtras("btn_gotodownpath", "all_all", "", "");
                break;
        }
    }
}
