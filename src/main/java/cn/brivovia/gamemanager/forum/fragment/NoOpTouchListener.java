/*
 * Touch listener that always returns false, so it never consumes an event and the view's own
 * handling goes on.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.view.MotionEvent;
import android.view.View;

final class NoOpTouchListener
    implements android.view.View.OnTouchListener
{

    final MyThreadsFragment fragment;

    NoOpTouchListener(MyThreadsFragment mythreadsfragment)
    {
        fragment = mythreadsfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent)
    {
        return false;
    }
}
