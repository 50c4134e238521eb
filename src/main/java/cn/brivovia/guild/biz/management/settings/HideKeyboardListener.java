/*
 * Hides the soft keyboard when its dialog is cancelled, passing the fragment's activity and the
 * held view's window token to ToastUtil.hideSoftInput.
 */
package cn.brivovia.guild.biz.management.settings;

import android.view.View;

import cn.brivovia.guild.biz.common.dialog.ActionCallbackHelper;
import cn.brivovia.library.util.ToastUtil;

final class HideKeyboardListener implements ActionCallbackHelper.DialogCancelListener {
    final GuildSettingFragment fragment;
    /**
     * Used only for its window token, which Android returns as null once the view is detached from
     * its window.
     */
    final View rootView;

    HideKeyboardListener(GuildSettingFragment guildSettingFragment, View view) {
        this.fragment = guildSettingFragment;
        this.rootView = view;
    }

    @Override
    public final void onCancel() {
        ToastUtil.hideSoftInput(this.fragment.getActivity(), this.rootView.getWindowToken());
    }
}
