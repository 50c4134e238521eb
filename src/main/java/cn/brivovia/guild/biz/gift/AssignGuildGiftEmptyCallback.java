/*
 * Confirm action for the gift-assign fragment whose onConfirm body is empty, so confirming sends
 * no request and changes no state.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;

final class AssignGuildGiftEmptyCallback implements ActionCallbackHelper.ActionCallback {

    final AssignGuildGiftFragment fragment;

    AssignGuildGiftEmptyCallback(AssignGuildGiftFragment assignguildgiftfragment) {
        fragment = assignguildgiftfragment;
    }

    @Override
    public final void onConfirm() {
    }
}
