/*
 * Touch listener that makes the touched view take focus when it lacks it; other actions, such as
 * moves, are ignored.
 */
package cn.brivovia.library.uilib.adapter.webFragment;

import android.view.MotionEvent;
import android.view.View;

final class RemotePageTouchFocusListener implements View.OnTouchListener {
    final RemotePage page;

    RemotePageTouchFocusListener(final RemotePage page) {
        this.page = page;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                // Request focus for the view on touch down or up
                if (!view.hasFocus()) {
                    view.requestFocus();
                }
                break;
        }

        // Returning false leaves the event unconsumed, so the view still handles it normally.
        return false;
    }
}
