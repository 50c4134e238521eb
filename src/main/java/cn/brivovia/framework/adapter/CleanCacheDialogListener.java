/*
 * Handles the two buttons of the storage clean-up dialog: each click reports which button was
 * pressed, 0 for left and 1 for right, then dismisses the dialog, and the right button first opens
 * the space manager screen.
 */
package cn.brivovia.framework.adapter;

import android.view.View;

import cn.brivovia.framework.statistics.DownloadStats;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import jiuyou.lt.R;

/**
 * 清理缓存对话框行为监听器
 *
 */
final class CleanCacheDialogListener implements DialogButtonCallback {
    @Override
    public final void onButtonClick(ContentDialog dialog, View v) {
        // Clicks on any other view id match no case, so nothing is reported or dismissed.
        switch (v.getId()) {
            case R.id.btn_left:
                DownloadStats.reportCleanClickAction(0);
                dialog.dismiss();
                break;
            case R.id.btn_right:
                DownloadStats.reportCleanClickAction(1);
                Framework.getInstance().getNavigator().startFragment(SpaceManagerFragment.class.getName(), null);
                dialog.dismiss();
                break;
        }
    }
}
