/*
 * RecyclerView that leaves mainly horizontal drags to its children. onInterceptTouchEvent records
 * the down point and sorts the first move beyond a 10 px slop as horizontal or vertical. Once a
 * gesture is horizontal it skips the base interception. The view also remembers the most recently
 * added item decoration in lastItemDecoration, and removeItemDecoration clears it.
 */
package cn.brivovia.gamemanager.home.main.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.brivovia.library.stat.log.StatLogger;

public class CommonRecyclerView extends RecyclerView {

    /**
     * These are state codes only. They must differ from 0 (no touch yet) and 1 (down seen, axis
     * not yet decided).
     */
    private static final int COMMON_RECYCLER_VIEW_AXIS_X = 0x40;
    private static final int COMMON_RECYCLER_VIEW_AXIS_Y = 0x20;

    private float touchDownX, touchDownY;
    /**
     * 0 before any touch, 1 after ACTION_DOWN, then one of the axis codes. Only the next
     * ACTION_DOWN resets it, so the decided axis holds through UP and CANCEL.
     */
    private int interceptState = 0;

    public RecyclerView.ItemDecoration lastItemDecoration;

    public CommonRecyclerView(Context context) {
        super(context);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        try {
            float currentX = ev.getX();
            float currentY = ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchDownX = currentX;
                    touchDownY = currentY;
                    interceptState = 1;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (interceptState == 1) {
                        // 滑动距离差
                        int deltaX = (int) (currentX - touchDownX);
                        int deltaY = (int) (currentY - touchDownY);
                        int moveX = Math.abs(deltaX), moveY = Math.abs(deltaY);
                        // Example: down at (0,0), move to (15,4). moveX 15 exceeds 10 and 15 > 4,
                        // so the gesture is horizontal. A tie such as (12,12) counts as vertical.
                        int touchSlop = 10;
                        if (moveX > touchSlop || moveY > touchSlop) {
                            if (moveX > moveY) {
                                // 以横向滑动为主，不拦截
                                interceptState = COMMON_RECYCLER_VIEW_AXIS_X;
                            } else {
                                interceptState = COMMON_RECYCLER_VIEW_AXIS_Y;
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    break;
                default:
                    break;
            }
            // For a horizontal gesture the base class is not consulted, so this view returns false
            // and children keep the events. Otherwise the base class decides.
            if (interceptState != COMMON_RECYCLER_VIEW_AXIS_X) {
                result = super.onInterceptTouchEvent(ev);
            }
        } catch (Exception e) {
            // If anything in the interception throws, the exception is logged and the event is not
            // intercepted.
            StatLogger.logException(e);
        }
        return result;
    }

    @Override
    public void addItemDecoration(ItemDecoration decor) {
        lastItemDecoration = decor;
        super.addItemDecoration(decor);
    }

    @Override
    public void removeItemDecoration(ItemDecoration decor) {
        super.removeItemDecoration(decor);
        // Clears the field only when the removed decoration is the tracked one. Removing an
        // earlier decoration leaves it set, and removing the last-added one nulls it even if
        // others remain.
        if (lastItemDecoration != null && lastItemDecoration.equals(decor))
            lastItemDecoration = null;
    }
}
