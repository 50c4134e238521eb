/*
 * When a dialog is cancelled, hides the soft keyboard through the window token of the given view,
 * so the keyboard does not stay open over the settings fragment.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

final class HideKeyboardAction implements ActionCallbackHelper.DialogCancelListener {
    final GuildSettingFragment fragment;
    /**
     * Only its window token is used. The view must still be attached when onCancel runs, or the
     * token is null.
     */
    final View rootView;

    HideKeyboardAction(GuildSettingFragment guildSettingFragment, View view) {
        this.fragment = guildSettingFragment;
        this.rootView = view;
    }

    @Override
    public final void onCancel() {
        ToastUtil.hideSoftInput(this.fragment.getActivity(), this.rootView.getWindowToken());
    }
}
