/*
 * On each touch, when timeoutMillis is positive, it drops any pending message 102 and queues a
 * fresh one timeoutMillis ahead, so it fires only after that long without touches. Returning false
 * leaves the touch to the view.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SplashTouchListener implements View.OnTouchListener {
    final RemoteSplashFragment fragment;

    SplashTouchListener(RemoteSplashFragment remoteSplashFragment) {
        this.fragment = remoteSplashFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (this.fragment.timeoutMillis > 0) {
            this.fragment.handler.removeMessages(102);
            this.fragment.handler.sendEmptyMessageDelayed(102, this.fragment.timeoutMillis);
            return false;
        }
        return false;
    }
}
