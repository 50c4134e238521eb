/*
 * Touch listener that consumes a touch only below a fixed vertical offset.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.view.MotionEvent;
import android.view.View;

final class ScrollOffsetTouchListener implements View.OnTouchListener {
    final GameDetailNativePage page;
    final int offset;

    ScrollOffsetTouchListener(GameDetailNativePage page, int offset) {
        this.page = page;
        this.offset = offset;

    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // With offset 100, a touch at y 100 passes through and one at y 101 is consumed.
        return event.getY() > offset;
    }
}
