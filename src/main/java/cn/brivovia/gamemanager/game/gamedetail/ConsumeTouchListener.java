/*
 * Touch listener that reports every touch as handled, so touches on its view go no further.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener {
    final GameDetailNativePage page;

    ConsumeTouchListener(GameDetailNativePage page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return true;
    }
}
