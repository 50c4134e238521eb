package cn.brivovia.im.biz.chat;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.im.biz.common.callback.GroupDataCallback;

/**
 * Forwards a negative result to the group data callback on cancel
 */
final class HideInputPanelCallback implements ActionCallbackHelper.DialogCancelListener {

    final ChatFragment.ChatFragmentHelper helper;

    final GroupDataCallback callbackTarget;

    HideInputPanelCallback(ChatFragment.ChatFragmentHelper helper, GroupDataCallback callbackTarget) {
        this.helper = helper;
        this.callbackTarget = callbackTarget;
    }

    @Override
    public final void onCancel() {
        // Cancelling reports false. ShowInputPanelCallback reports true to the same kind of target
        // on confirm.
        this.callbackTarget.onResult(false);
    }
}
