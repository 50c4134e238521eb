/*
 * Handles the two buttons of the restart dialog built by SplashStartupRunnable. The dialog is
 * dismissed first; then the left button only sends a stat request, and the right button restarts
 * the app through the activity captured when the dialog was built.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.app.Activity;
import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class RestartDialogListener implements DialogButtonCallback {
    final Activity activity;
    final SplashStartupRunnable startupRunnable;

    RestartDialogListener(SplashStartupRunnable splashStartupRunnable, Activity activity) {
        this.startupRunnable = splashStartupRunnable;
        this.activity = activity;
    }

    @Override // cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback
    public final void onButtonClick(ContentDialog dialog, View view) {
        // Dismissing before the switch means any click, including an unknown view id, closes the
        // dialog.
        dialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_left:
                StatAggregator.getInstance().sendStatsRequest("[\"init_dlg`sp`2`=1\"]", null);
                return;
            case R.id.btn_right:
                ToastUtil.restartApp(this.activity);
                return;
            default:
                return;
        }
    }
}
