/*
 * Reacts to module loading errors reported through the framework's ExceptionListener. For a
 * storage-space error it records a clean action, then shows a dialog whose right button leads to
 * the space manager, but only in the main process and only when a current activity exists. The
 * dialog text comes from app resources, and its button clicks go to CleanCacheDialogListener.
 */
package cn.brivovia.framework.adapter;

import android.app.Activity;
import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.ipc.ProcessIdentity;
import cn.brivovia.framework.statistics.DownloadStats;
import cn.brivovia.genericframework.basic.ExceptionListener;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.exception.ModuleException;
import cn.brivovia.genericframework.exception.ModuleFileException;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;

import jiuyou.lt.R;

/**
 * A ModuleException is treated as low storage and may bring up a clean-up dialog. A
 * ModuleFileException is rethrown unchecked, and any other exception is ignored.
 */
public final class ModuleLoadErrorHandler implements ExceptionListener {
    @Override
    public final void onException(Exception e) {
        if (e instanceof ModuleException) {
            // Reported before the process and activity checks, so it is counted even when no
            // dialog can be shown.
            DownloadStats.reportCleanAction(2);
            Log.i("ModuleLoader", "show dialog guiding to clean cache");
            String message = BrivoViaClientApplication.getInstance().getString(R.string.load_module_dialog_tips_storage_space_not_enough);

            // Outside the main process nothing more happens after the report.
            if (ProcessIdentity.getInstance().isMainProcess()) {
                Activity currentActivity = Framework.getInstance().getNavigator().getCurrentActivity();
                if (currentActivity != null) {
                    CommonDialog.Builder builder = new CommonDialog.Builder(currentActivity);
                    builder.setTitle(currentActivity.getString(R.string.tips_status)).setMessage(message)
                            .setLeftButtonText(currentActivity.getString(R.string.close))
                            .setRightButtonText(currentActivity.getString(R.string.clean_data));

                    ContentDialog.Builder builder2 = new ContentDialog.Builder(currentActivity);
                    // The built CommonDialog becomes the content view of the ContentDialog, whose
                    // listener handles the button clicks.
                    builder2.contentView = builder.build();
                    // The dialog can also be closed with back or an outside touch, neither of
                    // which is a button click.
                    builder2.cancelable = true;
                    builder2.canceledOnTouchOutside = true;
                    builder2.buttonCallback = new CleanCacheDialogListener();
                    builder2.buttonStyle = ContentDialog.ButtonStyle.HORIZONTAL;

                    builder2.build().show();
                }
            }
        } else if (e instanceof ModuleFileException) {
            // Wrapped in RuntimeException so the failure propagates out of onException, whose
            // signature declares no checked exceptions.
            throw new RuntimeException(e);
        }
    }
}
