/*
 * Applies the editor panel state chosen on the fragment, which is reached through the keyboard
 * listener. The flags are checked in order: showEmotion, showPicture, then hideInputRequested, and
 * the first true one wins. With none set, all three panels are hidden and onPanelsClosed runs. The
 * emotion and picture branches leave at most one of the emotion, picture and more panels visible.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

import cn.brivovia.library.util.ToastUtil;

final class ForumEditUpdateTask implements Runnable {
    final ForumEditKeyboardListener listener;

    ForumEditUpdateTask(ForumEditKeyboardListener forumEditKeyboardListener) {
        this.listener = forumEditKeyboardListener;
    }

    @Override
    public final void run() {
        // The emotion panel is shown and the picture and more panels are hidden, whatever the
        // later flags say.
        if (this.listener.fragment.showEmotion) {
            this.listener.fragment.onShowEmotionPanel();
            this.listener.fragment.emotionPanel.setVisibility(View.VISIBLE);
            this.listener.fragment.picturePanel.setVisibility(View.GONE);
            this.listener.fragment.morePanel.setVisibility(View.GONE);
        } else if (this.listener.fragment.showPicture) {
            this.listener.fragment.onShowPicturePanel();
            this.listener.fragment.emotionPanel.setVisibility(View.GONE);
            this.listener.fragment.morePanel.setVisibility(View.GONE);
            // Without selected pictures, fall back to the text input.
            if (this.listener.fragment.pictureAdapter == null || this.listener.fragment.pictureAdapter.items.size() <= 0) {
                this.listener.fragment.picturePanel.setVisibility(View.GONE);
                this.listener.fragment.contentEdit.requestFocus();
                // Shows the soft keyboard for whichever edit box holds focus, checking the title
                // box first and then the content box.
                if (this.listener.fragment.titleEdit.isFocused()) {
                    ToastUtil.showSoftInput(this.listener.fragment.titleEdit.getContext(), this.listener.fragment.titleEdit);
                }
                if (this.listener.fragment.contentEdit.isFocused()) {
                    ToastUtil.showSoftInput(this.listener.fragment.titleEdit.getContext(), this.listener.fragment.contentEdit);
                    return;
                }
                return;
            }
            // With at least one picture selected, the picture panel stays open.
            this.listener.fragment.picturePanel.setVisibility(View.VISIBLE);
        } else if (this.listener.fragment.hideInputRequested) {
            // Hiding input leaves the panels' visibility unchanged. It only closes the soft
            // keyboard, using contentEdit's window token.
            this.listener.fragment.onHideInput();
            ToastUtil.hideSoftInput(this.listener.fragment.mApp, this.listener.fragment.contentEdit.getWindowToken());
        } else {
            this.listener.fragment.emotionPanel.setVisibility(View.GONE);
            this.listener.fragment.picturePanel.setVisibility(View.GONE);
            this.listener.fragment.morePanel.setVisibility(View.GONE);
            this.listener.fragment.onPanelsClosed();
        }
    }
}
