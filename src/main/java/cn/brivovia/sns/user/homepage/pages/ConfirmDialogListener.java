/*
 * On confirmation, clears the voice entry on the edit fragment. It hides the voice row, restores
 * the default hint, removes the icon and tag, then asks the fragment to delete the voice; cancel
 * does nothing.
 */
package cn.brivovia.sns.user.homepage.pages;

import android.view.View;

import cn.brivovia.library.uilib.generic.MessageBoxDialog;

/**
 * 确认对话框的回调
 *
 */
/*package*/ final class ConfirmDialogListener implements MessageBoxDialog.ConfirmListener {
    private final UserInfoEditFragment owner;

    ConfirmDialogListener(UserInfoEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm(boolean checked) {
        owner.voiceContainer.setVisibility(View.GONE);
        // Without userDefaultInfo the hint becomes an empty string.
        owner.voiceView.setHint(owner.userInfo.userDefaultInfo == null ? "" : owner.userInfo.userDefaultInfo.voice);
        owner.voiceView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        owner.voiceView.setTag(null);
        owner.deleteVoice();
    }

    @Override
    public void onCancel(boolean checked) {

    }
}
