/*
 * Startup-flow task that shows the upgrade dialog with version, size, notice and description,
 * reusing one dialog instance until dismiss clears it. The constructor sets forceUpdate to false
 * and nothing in this class changes it, so execute takes the normal branch. That branch wires the
 * normal listener, a cancel listener that counts a stat, and a dismiss listener that removes this
 * task from the startup flow. dismiss closes and drops the dialog, so the next execute builds a
 * fresh one.
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Activity;

import cn.brivovia.gamemanager.startup.flow.FlowTask;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;
import cn.brivovia.library.util.PackageUtils;

import jiuyou.lt.R;

public final class UpgradeDialogTask implements FlowTask {
    private String description;
    private String versionName;
    private long size;
    /**
     * Passed to setPublishTime; the controller supplies an empty string.
     */
    private String notice;
    private boolean forceUpdate;
    private UpgradeMessageDialog.UpgradeDialogListener forceListener;
    private UpgradeMessageDialog.UpgradeDialogListener normalListener;
    private UpgradeMessageDialog dialog;


    public UpgradeDialogTask(String description, String versionName, long size, String notice
            , UpgradeMessageDialog.UpgradeDialogListener forceListener, UpgradeMessageDialog.UpgradeDialogListener normalListener) {
        this.description = description;
        this.versionName = versionName;
        this.size = size;
        this.notice = notice;
        this.forceUpdate = false;
        this.forceListener = forceListener;
        this.normalListener = normalListener;
    }


    @Override
    public final void execute() {
        String description = this.description;
        String versionName = this.versionName;
        long size = this.size;
        String notice = this.notice;
        boolean forceUpdate = this.forceUpdate;
        // The dialog is built and configured only when an activity is current; without one, a
        // dialog left from an earlier run is shown again unchanged.
        Activity activity = Framework.getInstance().getNavigator().getCurrentActivity();
        UpgradeMessageDialog.UpgradeDialogListener forceListener = this.forceListener;
        UpgradeMessageDialog.UpgradeDialogListener normalListener = this.normalListener;
        if (activity != null) {
            String currentVersion = PackageUtils.getVersionName(activity);
            if (dialog == null) {
                dialog = new UpgradeMessageDialog(activity);
            }
            dialog.setTitle(activity.getString(R.string.version_update));
            // Labels are set as given: the cancel slot gets the update-immediately text and the
            // confirm slot the close text.
            dialog.setCancelText(activity.getString(R.string.update_immediately));
            dialog.setVersion(versionName, size);
            dialog.setPublishTime(notice);
            dialog.setMessage(description);
            if (forceUpdate) {
                dialog.setConfirmText(activity.getString(R.string.close));
                dialog.setTag("UPGRADE_FORCE");
                dialog.listener = forceListener;
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new ForceUpgradeCancelListener(this));
                StatAggregator.getInstance().incrementCount("btn_upgradedialog`qzgx``");
            } else {
                dialog.setConfirmText(activity.getString(R.string.close));
                dialog.setTag("UPGRADE");
                dialog.listener = normalListener;
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new UpgradeCancelListener(this, currentVersion));
                StatAggregator.getInstance().incrementCount("btn_upgradedialog`zcgx``");
            }
            // The dismiss listener dequeues this task so the startup flow can move on; it is
            // attached each time the dialog is configured.
            dialog.setOnDismissListener(new UpgradeDismissListener(this));
        }
        if (dialog != null) {
            dialog.showWithCancel();
        }
    }

    @Override
    public final void dismiss() {
        // Once the dialog is null, further calls do nothing; clearing it makes the next execute
        // create a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
