package cn.brivovia.gamemanager.activity;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class ActivityFinishCallback implements ActionCallbackHelper.ActionCallback {

    private final MessageBoxActivity activity;

    ActivityFinishCallback(MessageBoxActivity activity) {
        this.activity = activity;
    }

    /**
     * Confirming opens the guild base page first and then finishes the activity.
     */
    @Override
    public final void onConfirm() {
        MessageBoxActivity.openGuildBase();
        activity.finish();
    }
}
