/*
 * Handles the two buttons of the restart prompt that StatActivateRunnable builds. The dialog is
 * dismissed first either way. The left button then sends stat "init_dlg`re`2" and the right button
 * restarts the app through ToastUtil.restartApp with the stored activity. Any other view id only
 * dismisses.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.app.Activity;
import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class RestartDialogClickListener implements DialogButtonCallback {
    final StatActivateRunnable owner;
    final Activity activity;

    RestartDialogClickListener(StatActivateRunnable that, Activity activity) {
        owner = that;
        this.activity = activity;
    }

    @Override
    public final void onButtonClick(ContentDialog dialog, View view) {
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_left:
                StatAggregator.getInstance().sendStatsRequest("[\"init_dlg`re`2`=1\"]", null);
                break;
            case R.id.btn_right:
                ToastUtil.restartApp(activity);
                break;
        }
    }
}
