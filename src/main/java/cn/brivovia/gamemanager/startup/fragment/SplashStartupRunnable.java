/*
 * Each run either schedules the fragment's timeoutRunnable again in 5 seconds or shows a
 * non-cancelable dialog asking to restart the app, whose buttons go to RestartDialogListener. The
 * dialog comes when the activation pref is true or this instance already posted its retry;
 * otherwise the retry is posted and a stat is sent.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.support.v4.app.FragmentActivity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.stat.behavior.StatAggregator;

import jiuyou.lt.R;

final class SplashStartupRunnable implements Runnable {
    final SplashFragment fragment;

    /**
     * Set by the first retry and never cleared, so one instance posts at most one retry.
     */
    private boolean retryPosted;

    SplashStartupRunnable(SplashFragment splashFragment) {
        this.fragment = splashFragment;
        this.retryPosted = false;
    }

    @Override // java.lang.Runnable
    public final void run() {
        if (PrefManager.getInstance().getPrefs().getBoolean("pref_key_has_stat_activate", false) || this.retryPosted) {
            FragmentActivity activity = this.fragment.getActivity();
            // A detached fragment has no activity; the run then ends with no dialog and no stat.
            if (activity != null) {
                CommonDialog.Builder contentBuilder = new CommonDialog.Builder(activity);
                // The title comes from the application's resources, the message and button texts
                // from the fragment's.
                contentBuilder.setTitle(BrivoViaClientApplication.getInstance().getString(R.string.tips)).setMessage(this.fragment.getString(R.string.tips_need_restart_tips)).setLeftButtonText(this.fragment.getString(R.string.tips_wait)).setRightButtonText(this.fragment.getString(R.string.tips_confirm));
                ContentDialog.Builder builder = new ContentDialog.Builder(activity);
                builder.contentView = contentBuilder.build();
                // Both cancel flags are off, so the user is left to pick one of the two buttons.
                builder.cancelable = false;
                builder.canceledOnTouchOutside = false;
                builder.buttonCallback = new RestartDialogListener(this, activity);
                builder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
                builder.create().show();
                StatAggregator.getInstance().sendStatsRequest("[\"init_dlg`sp`1`=1\"]", null);
                return;
            }
            return;
        }
        // Not activated yet: try once more after 5 seconds before asking for a restart
        this.retryPosted = true;
        this.fragment.handler.postDelayed(this.fragment.timeoutRunnable, 5000L);
        StatAggregator.getInstance().sendStatsRequest("[\"init_dlg`sp`0`=1\"]", null);
    }
}
