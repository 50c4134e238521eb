/*
 * Reports each new touch gesture to the fragment without consuming it.
 */
package cn.brivovia.guild.biz.gift;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下时通知 ActivationCodeAndUploadFragment
 */
final class ActivationTouchListener implements View.OnTouchListener {

    final ActivationCodeAndUploadFragment fragment;

    ActivationTouchListener(ActivationCodeAndUploadFragment fragmentNode) {
        fragment = fragmentNode;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        // 0 is ACTION_DOWN, so later moves and the release do not trigger onTouchDown again.
        if (motionevent.getAction() == 0) {
            fragment.onTouchDown(); }
        return false;
    }
}
