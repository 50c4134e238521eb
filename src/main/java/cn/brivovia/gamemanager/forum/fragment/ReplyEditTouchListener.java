/*
 * Touch listener on the reply input that, when a touch ends, focuses the input, resets the emotion
 * button icon and shows the keyboard.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.MotionEvent;
import android.view.View;

import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

final class ReplyEditTouchListener implements View.OnTouchListener {
    long downTime;
    final ForumReplyFragment fragment;

    ReplyEditTouchListener(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 0 is MotionEvent.ACTION_DOWN, which only records the time; 1 is ACTION_UP.
        if (motionEvent.getAction() == 0) {
            this.downTime = System.currentTimeMillis();
        } else if (motionEvent.getAction() == 1) {
            this.fragment.inputView.requestFocus();
            this.fragment.emotionButton.setImageResource(R.drawable.btn_forum_edit_emotion);
            ToastUtil.showKeyboard(this.fragment.inputView.getContext(), this.fragment.inputView);
        }
        // Returning false leaves the event to the view, so its own touch handling still runs.
        return false;
    }
}
