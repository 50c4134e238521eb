/*
 * Consumes every touch event by always returning true, so the attached view's own touch handling,
 * clicks included, never runs.
 */
package cn.brivovia.gamemanager.startup.fragment;

import android.view.MotionEvent;
import android.view.View;

final class SplashNoopTouchListener implements View.OnTouchListener {
    final SplashFragment fragment;

    SplashNoopTouchListener(SplashFragment splashFragment) {
        this.fragment = splashFragment;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
