package cn.brivovia.gamemanager.activity;

import cn.brivovia.guild.biz.common.callback.ActionCallbackHelper;

final class ActivityFinishCallback implements ActionCallbackHelper.ActionCallback {

    private final MessageBoxActivity activity;

    ActivityFinishCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming runs the shared static confirm handler first and then finishes the activity.
     */
    @Override
    public final void onConfirm() {
        MessageBoxActivity.handleConfirm();
        activity.finish();
    }
}
