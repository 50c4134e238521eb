/*
 * Runs after the exit confirmation dialog closes. Only the btn_right button acts: it deletes the
 * saved draft and its images, detaches the bottom bar, hides the keyboard, leaves the screen and
 * sends "msg_share_cancel". Any other button leaves the post screen as it was.
 */
package cn.brivovia.sns.publish;

import android.view.View;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.guild.biz.common.ui.dialog.base.ContentDialog;
import cn.brivovia.sns.base.draft.TopicDraftManager;

import jiuyou.lt.R;

final class ShareCancelAction implements ContentDialog.PopupItemCallback {
    final MenuClickListener parent;
    final View view;

    ShareCancelAction(MenuClickListener parent, View view) {
        this.parent = parent;
        this.view = view;
    }

    @Override
    public final void onDismissed() {
        switch (view.getId()) {
            case R.id.btn_right:
                TopicDraftManager.deleteDraft();
                TopicDraftManager.deleteDraftImages();
                // hide() removes the bar from the decor view; without it the bar would stay on the
                // window after the fragment is popped.
                parent.fragment.emotionPanel.hide();

                parent.fragment.hideKeyboard();
                parent.fragment.popCurrentFragment();
                Framework.getInstance().getNavigator().sendMessage("msg_share_cancel");
                break;
            default:
                break;
        }
    }
}
