package cn.brivovia.im.biz.group.model;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.util.ToastUtil;

/**
 * Handles the unbind reply. It stops the spinner if it is showing. Success ("result") announces
 * that the picked game was cleared and asks for the group's info to refresh. A failure toasts the
 * answer's "result_msg".
 */
class UnbindGameResultListener extends IResultListener {

    final UnbindGameConfirmListener unbindListener;
    final LoadingDialog spinningDialog;

    UnbindGameResultListener(UnbindGameConfirmListener unbindListener, LoadingDialog spinningDialog) {
        this.unbindListener = unbindListener;
        this.spinningDialog = spinningDialog;
    }

    @Override
    public void onResult(Bundle bundle) {
        if (this.spinningDialog.isShowing()) {
            this.spinningDialog.stopLoading();
        }
        if (bundle.getBoolean("result")) {
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_pick_game_canceled"));
            Bundle bundle2 = new Bundle();
            bundle2.putLong("group_id", this.unbindListener.delegate.mGroupId);
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("im_group_update_info", bundle2));
        } else {
            ToastUtil.showToastMessage(bundle.getString("result_msg"));
        }
    }
}
