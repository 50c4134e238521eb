/*
 * Click action for a text span in the apply dialog. It hides the keyboard, passes the donation
 * description path to the fragment and then closes the dialog.
 */
package cn.brivovia.guild.biz.gift;

import cn.brivovia.guild.biz.common.callback.ActionSpan;
import cn.brivovia.library.util.ToastUtil;

final class GuildGiftApplyDonateDescCallback implements ActionSpan.ClickCallback {

    final GuildGiftApplyInputDialogFragment dialogFragment;

    GuildGiftApplyDonateDescCallback(GuildGiftApplyInputDialogFragment guildgiftapplyinputdialogfragment) {
        dialogFragment = guildgiftapplyinputdialogfragment;
    }

    @Override
    public final void onClick() {
        // getActivity is null once the fragment is detached; only the keyboard step is skipped
        // then, and the path and dismiss still run.
        if (dialogFragment.getActivity() != null) {
            ToastUtil.hideKeyboard(dialogFragment.getActivity(), dialogFragment.inputView.getWindowToken());
        }
        GuildGiftApplyInputDialogFragment.access$5800("/guild/home/donateDesc.html");
        dialogFragment.dismiss();
    }
}
