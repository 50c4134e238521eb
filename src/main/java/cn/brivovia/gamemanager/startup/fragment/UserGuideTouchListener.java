/*
 * On each touch, while autoSkipDelay is positive, it drops the pending message 102 on
 * autoSkipHandler and queues it again autoSkipDelay ahead, so the guide only advances after that
 * long without a touch. The touch is never consumed.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.MotionEvent;
import android.view.View;

final class UserGuideTouchListener implements View.OnTouchListener {
    final UserGuideFragment fragment;

    UserGuideTouchListener(UserGuideFragment userGuideFragment) {
        this.fragment = userGuideFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.fragment.autoSkipDelay > 0) {
            this.fragment.autoSkipHandler.removeMessages(102);
            this.fragment.autoSkipHandler.sendEmptyMessageDelayed(102, this.fragment.autoSkipDelay);
            return false;
        }
        return false;
    }
}
