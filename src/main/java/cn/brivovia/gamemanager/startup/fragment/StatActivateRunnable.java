/*
 * Shows a non-cancelable restart prompt on the second and later runs of one instance, or on any
 * run once the "pref_key_has_stat_activate" preference is true. On a first run without that
 * preference it only marks the prompt as due, posts the owner's autoHideRunnable on the owner's
 * handler after 5 s, and sends stat 0. Showing the dialog sends stat 1.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.support.v4.app.FragmentActivity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class StatActivateRunnable implements Runnable {
    final RemoteSplashFragment owner;

    /**
     * Kept per instance, so a new runnable starts over at the first-run branch unless the
     * preference is set.
     */
    private boolean promptShown;

    StatActivateRunnable(RemoteSplashFragment that) {
        owner = that;
        promptShown = false;
    }

    @Override
    public final void run() {
        if (PrefManager.getInstance().getPrefs().getBoolean("pref_key_has_stat_activate", false) || promptShown) {
            FragmentActivity activity = owner.getActivity();
            // With no attached activity nothing is shown and no stat is sent.
            if (activity != null) {
                CommonDialog.Builder builder = new CommonDialog.Builder(activity);
                builder.setTitle(BrivoViaClientApplication.getInstance().getString(R.string.tips)).setMessage(owner.getString(R.string.tips_need_restart_tips)).setLeftButtonText(owner.getString(R.string.tips_wait)).setRightButtonText(owner.getString(R.string.tips_confirm));
                ContentDialog.Builder dialogBuilder = new ContentDialog.Builder<>(activity);
                dialogBuilder.contentView = builder.build();
                // Neither back nor outside taps close the dialog; only its buttons do, through
                // RestartDialogClickListener.
                dialogBuilder.cancelable = false;
                dialogBuilder.canceledOnTouchOutside = false;
                dialogBuilder.buttonCallback = new RestartDialogClickListener(this, activity);
                dialogBuilder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
                dialogBuilder.build().show();
                StatAggregator.getInstance().sendStatsRequest("[\"init_dlg`re`1`=1\"]", null);
            }
        } else {
            promptShown = true;
            owner.handler.postDelayed(owner.autoHideRunnable, 5000L);
            StatAggregator.getInstance().sendStatsRequest("[\"init_dlg`re`0`=1\"]", null);
        }
    }
}
