package cn.brivovia.im.biz.chat;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;

/**
 * Forwards a positive result to the group data callback
 */
final class ShowInputPanelCallback implements ActionCallbackHelper.ActionCallback {

    final ChatFragment.ChatFragmentHelper helper;

    final GroupDataCallback callbackTarget;

    ShowInputPanelCallback(ChatFragment.ChatFragmentHelper helper, GroupDataCallback callbackTarget) {
        this.helper = helper;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void onConfirm() {
        // A confirm action reports true. HideInputPanelCallback reports false to the same kind of
        // target on cancel.
        this.callbackTarget.onResult(true);
    }
}
