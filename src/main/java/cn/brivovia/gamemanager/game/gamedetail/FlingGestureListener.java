/*
 * Stores the vertical speed of every fling seen by a game detail view into its page drawer's
 * flingVelocity field.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {
    final GameDetailNativePage.GameDetailView adapter;

    FlingGestureListener(GameDetailNativePage.GameDetailView page) {
        this.adapter = page;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float xVelocity, float yVelocity) {
        this.adapter.page.drawer.flingVelocity = yVelocity;
        // The default SimpleOnGestureListener result is false, so the fling is still reported as
        // not consumed.
        return super.onFling(motionEvent, motionEvent2, xVelocity, yVelocity);
    }
}
