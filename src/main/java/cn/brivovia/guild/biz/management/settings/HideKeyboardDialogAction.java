/*
 * Cancel listener that closes the soft keyboard when its dialog is dismissed. It uses the
 * fragment's activity and the held view's window token.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

final class HideKeyboardDialogAction implements ActionCallbackHelper.DialogCancelListener {
    final GuildSettingFragment fragment;
    /**
     * Supplies the window token for hiding the keyboard. A detached view returns a null token, so
     * it should belong to the live layout.
     */
    final View rootView;

    HideKeyboardDialogAction(GuildSettingFragment guildSettingFragment, View view) {
        this.fragment = guildSettingFragment;
        this.rootView = view;
    }

    @Override
    public final void onCancel() {
        ToastUtil.hideSoftInput(this.fragment.getActivity(), this.rootView.getWindowToken());
    }
}
