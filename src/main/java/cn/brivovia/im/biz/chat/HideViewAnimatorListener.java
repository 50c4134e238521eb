package cn.brivovia.im.biz.chat;

import android.view.View;

/**
 * Makes the view gone when the animation ends and also when it is cancelled. Either way the view
 * does not stay visible.
 */
final class HideViewAnimatorListener implements com.b.a.a_2.a_3 {
    final ChatPanel owner;
    final View view;

    HideViewAnimatorListener(ChatPanel chatPanel, View view) {
        this.owner = chatPanel;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(com.b.a.a_2 animation) {
    }

    @Override
    public final void onAnimationEnd(com.b.a.a_2 animation) {
        this.view.setVisibility(8);
    }

    @Override
    public final void onAnimationCancel(com.b.a.a_2 animation) {
        this.view.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(com.b.a.a_2 animation) {
    }
}
