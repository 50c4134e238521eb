/*
 * Answers results whose state code is in a fixed list, holding only 5000030, by showing a dialog
 * that offers a client upgrade. handle reads bizType and message from the result data, builds a
 * CommonDialog with cancel and upgrade buttons, wraps it in a ContentDialog and passes bizType to
 * UpgradeDialogListener, which runs the update check.
 */
package cn.brivovia.library.network.net.errorhandler;

import android.app.Activity;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.CommonDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;

import java.util.ArrayList;
import java.util.List;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 *
 * 升级处理
 */
public final class UpgradeHandler extends ResultHandler {

    /**
     * Filled once in the constructor; matches compares each entry by int value against the
     * result's state code.
     */
    private List<Integer> statusCodes = new ArrayList<Integer>();

    public UpgradeHandler() {
        statusCodes.add(5000030);
    }

    @Override
    public final boolean matches(Result result) {
        for (Integer integer : statusCodes) {
            // intValue avoids comparing Integer references; a state code of 5000030 matches the
            // stored entry.
            if (integer.intValue() == result.getStateCode()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void handle(Result result, Request request) {
        final JSONObject data = (JSONObject) result.getData();
        // Data without bizType shows no dialog at all; a missing message becomes an empty string
        // through optString.
        if (data != null && data.has("bizType")) {
            String bizType = data.optString("bizType");
            String message = data.optString("message");
            final Activity currentActivity = Framework.getInstance().getNavigator().getCurrentActivity();
            BrivoViaClientApplication application = BrivoViaClientApplication.getInstance();
            // The dialog is tied to whatever activity the navigator reports as current.
            CommonDialog.Builder dialogBuilder = new CommonDialog.Builder(currentActivity);
            dialogBuilder.setTitle(application.getString(R.string.title_tips_status)).setMessage(message)
                    .setLeftButtonText(application.getString(R.string.cancel))
                    .setLeftButtonVisible(true)
                    .setRightButtonText(application.getString(R.string.txt_upgrade_client));
            // The CommonDialog becomes the content of a ContentDialog, which supplies the cancel
            // behaviour and the button callback.
            ContentDialog.Builder dialog2Builder = new ContentDialog.Builder<>(currentActivity);
            dialog2Builder.contentView = dialogBuilder.build();
            dialog2Builder.cancelable = true;
            dialog2Builder.canceledOnTouchOutside = true;
            dialog2Builder.buttonCallback = new UpgradeDialogListener(this, bizType);
            dialog2Builder.buttonStyle = ContentDialog.ButtonStyle.NORMAL;
            dialog2Builder.create().show();
        }
    }

}
