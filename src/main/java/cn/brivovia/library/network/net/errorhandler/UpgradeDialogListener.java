/*
 * Button callback for the upgrade dialog built by UpgradeHandler: any click dismisses the dialog,
 * and only the right button starts a manual update check on the current activity, with the bizType
 * from the server result set as its custom parameter.
 */
package cn.brivovia.library.network.net.errorhandler;

import android.app.Activity;
import android.view.View;

import cn.brivovia.gamemanager.upgrade.ManualUpdateChecker;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.guild.biz.common.ui.dialog.base.DialogButtonCallback;

import jiuyou.lt.R;

final class UpgradeDialogListener implements DialogButtonCallback {
    final UpgradeHandler handler;
    final String bizType;

    UpgradeDialogListener(UpgradeHandler handler, String bizType) {
        this.handler = handler;
        this.bizType = bizType;
    }

    @Override
    public final void onButtonClick(ContentDialog commonDialog, View view) {
        // Dismissal comes before the id switch, so the left cancel button needs no case of its
        // own.
        commonDialog.dismiss();
        switch (view.getId()) {
            case R.id.btn_right:
                // 启动升级
                Activity shownActivity = Framework.getInstance().getNavigator().getCurrentActivity();
                ManualUpdateChecker updateChecker = new ManualUpdateChecker(shownActivity);
                updateChecker.customParam = bizType;
                updateChecker.checkUpdate(true);
                break;
        }
    }
}
