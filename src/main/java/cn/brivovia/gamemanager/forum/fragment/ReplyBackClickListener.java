/*
 * Toolbar back handler for the reply screen: it hides the keyboard with the input view's window
 * token before leaving the fragment.
 */
package cn.brivovia.gamemanager.forum.fragment;

import cn.brivovia.gamemanager.home.main.common.ToolBarClickAdapter;
import cn.brivovia.library.util.ToastUtil;

final class ReplyBackClickListener extends ToolBarClickAdapter {
    final ForumReplyFragment fragment;

    ReplyBackClickListener(ForumReplyFragment forumReplyFragment) {
        super();
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onBackClick() {
        ToastUtil.hideKeyboard(this.fragment.mApp, this.fragment.inputView.getWindowToken());
        this.fragment.onBackPressed();
    }
}
