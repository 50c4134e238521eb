/*
 * Shows a two-button dialog that asks the user to turn location on. A CommonDialog builder
 * supplies the title, the caller's message and the button texts. The built view becomes the
 * content of a ContentDialog, whose callback opens the system location settings when the right
 * button is pressed.
 */
package cn.brivovia.sns.feed.actions;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

/**
 * Asks the user to turn location on when no location could be had; the right button opens the
 * system's location settings.
 */
public final class LocationDialogHelper {

    private LocationDialogHelper() {
    }

    public static void showConfirmDialog(final Activity activity, int messageResId) {
        // Nothing is shown for a null or finishing activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CommonDialog.Builder content = new CommonDialog.Builder(activity)
                .setTitle(activity.getString(R.string.location_dialog_title))
                .setMessage(activity.getString(messageResId))
                .setLeftButtonText(activity.getString(R.string.cancel))
                .setRightButtonText(activity.getString(R.string.location_dialog_open_settings));
        ContentDialog.Builder<Object> builder = new ContentDialog.Builder<>(activity);
        builder.contentView = content.build();
        builder.buttonCallback = new DialogButtonCallback() {
            @Override
            public void onButtonClick(ContentDialog dialog, View view) {
                // Only the right button does something here; the left (cancel) button has no
                // action in this callback.
                if (view.getId() == R.id.btn_right) {
                    try {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    } catch (ActivityNotFoundException e) {
                        StatLogger.logException(e);
                    }
                }
            }
        };
        builder.show();
    }
}
