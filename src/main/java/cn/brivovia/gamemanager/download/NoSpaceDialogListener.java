/*
 * Handles the buttons of the no-space dialog built by showNoSpaceDialog. The dialog is dismissed
 * on every click. The left button records a cancel and the right one opens SpaceManagerFragment;
 * each sends a DownloadStat action plus an aggregate stat tagged "GB" or "QL".
 */
package cn.brivovia.gamemanager.download;

import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.gamemanager.game.packagemanager.SpaceManagerFragment;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jiuyou.lt.R;

final class NoSpaceDialogListener implements DialogButtonCallback {
    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        // Needed because that dialog is built with autoDismiss off; any other view id only closes
        // it.
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_left:
                {
                    Map<String, String> stat = new ConcurrentHashMap<>();
                    stat.put("UserAction", "CancelBySpace");
                    DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, stat);
                }

                StatAggregator.getInstance().addStatWithExtras("btn_nocapacitydlg", "all_all", "GB", "");
                break;
            case R.id.btn_right:
                {
                    Map<String, String> stat = new ConcurrentHashMap<>();
                    stat.put("UserAction", "ToSpaceManager");
                    DownloadStat.reportDownloadAction(DownloadStat.ActionType.ACTION_ADD_TASK, stat);
                }

                Framework.getInstance().getNavigator().startFragment(SpaceManagerFragment.class.getName(), null);

                StatAggregator.getInstance().addStatWithExtras("btn_nocapacitydlg", "all_all", "QL", "");
                break;
            default:
                break;
        }
    }
}
