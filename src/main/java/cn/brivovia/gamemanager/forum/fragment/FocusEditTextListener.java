/*
 * Click handler that moves input focus to the reply fragment's text input, without showing the
 * keyboard itself.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.View;

final class FocusEditTextListener implements View.OnClickListener {
    final ForumReplyFragment fragment;

    FocusEditTextListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.inputView.requestFocus();
    }
}
